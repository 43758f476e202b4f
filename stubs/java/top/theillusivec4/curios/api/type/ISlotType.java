// Stand-in for the Curios API's ISlotType (outside code, not served here): a kind of curio slot.
package top.theillusivec4.curios.api.type;

public interface ISlotType {
    String getIdentifier();

    int getSize();

    boolean isVisible();
}
