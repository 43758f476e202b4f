// Stand-in for the Curios API's ICurioStacksHandler (outside code, not served here): the stacks of one slot kind.
package top.theillusivec4.curios.api.type.inventory;

import net.minecraft.core.NonNullList;

public interface ICurioStacksHandler {
    IDynamicStackHandler getStacks();

    NonNullList<Boolean> getRenders();

    int getSlots();

    boolean isVisible();

    void grow(int amount);

    void shrink(int amount);
}
