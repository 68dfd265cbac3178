package factory;

/**
 * What ModuleProvider.create() hands out; it declares nothing called so far.
 */
public interface ModuleFactory {
}
