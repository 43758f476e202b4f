// Stand-in for NeoForge's IPayloadHandler (host API, not served here): handles one received payload.
package net.neoforged.neoforge.network.handling;

public interface IPayloadHandler<T> {
    void handle(T payload, IPayloadContext context);
}
