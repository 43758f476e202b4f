// Stand-in for NeoForge's AttachmentType (host API, not served here): data kept on a holder, made from a default.
package net.neoforged.neoforge.attachment;

import java.util.function.Supplier;
import java.util.function.UnaryOperator;

import net.neoforged.neoforge.common.util.INBTSerializable;

/**
 * Only serializable attachments can be built here, each copied by saving and reloading; NeoForge's
 * builder also takes plain suppliers and custom copy handlers.
 */
public final class AttachmentType<T> {
    private final Supplier<T> defaultValue;
    private final UnaryOperator<T> copier;
    private final boolean copyOnDeath;

    private AttachmentType(Builder<T> builder) {
        this.defaultValue = builder.defaultValue;
        this.copier = builder.copier;
        this.copyOnDeath = builder.copyOnDeath;
    }

    /** A serializable attachment is copied by saving it and loading the save into a fresh default. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public static <S extends INBTSerializable<?>> Builder<S> serializable(Supplier<S> defaultValue) {
        return new Builder<>(defaultValue, value -> {
            INBTSerializable fresh = defaultValue.get();
            fresh.deserializeNBT(((INBTSerializable) value).serializeNBT());
            return (S) fresh;
        });
    }

    public T createDefault() {
        return defaultValue.get();
    }

    public boolean copiesOnDeath() {
        return copyOnDeath;
    }

    @SuppressWarnings("unchecked")
    public T copy(Object value) {
        return copier.apply((T) value);
    }

    public static class Builder<T> {
        private final Supplier<T> defaultValue;
        private final UnaryOperator<T> copier;
        private boolean copyOnDeath;

        private Builder(Supplier<T> defaultValue, UnaryOperator<T> copier) {
            this.defaultValue = defaultValue;
            this.copier = copier;
        }

        public Builder<T> copyOnDeath() {
            copyOnDeath = true;
            return this;
        }

        public AttachmentType<T> build() {
            return new AttachmentType<>(this);
        }
    }
}
