package app.coroutines;

/**
 * The base of CoroutineIntrinsicsKt; it declares no members.
 */
abstract class CoroutineBase {
}
