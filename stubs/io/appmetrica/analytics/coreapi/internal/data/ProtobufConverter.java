/*
 * Stand-in for the AppMetrica SDK's ProtobufConverter: converts between a model and its protobuf message.
 */
package io.appmetrica.analytics.coreapi.internal.data;

public interface ProtobufConverter<M, P> {

    P fromModel(M model);

    M toModel(P proto);
}
