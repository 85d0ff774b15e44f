// Stand-in of GeckoLib 4: DataTicket, plain.
package software.bernie.geckolib.core.object;

import java.util.Objects;

/** A typed key for extra data carried by an AnimationState or AnimatableManager. */
public class DataTicket<D> {
    private final String id;
    private final Class<? extends D> objectType;

    public DataTicket(String id, Class<? extends D> objectType) {
        this.id = id;
        this.objectType = objectType;
    }

    public String id() {
        return this.id;
    }

    public Class<? extends D> objectType() {
        return this.objectType;
    }

    @Override
    public boolean equals(Object obj) {
        return obj instanceof DataTicket<?> other && this.id.equals(other.id) && this.objectType == other.objectType;
    }

    @Override
    public int hashCode() {
        return Objects.hash(this.id, this.objectType);
    }

    @Override
    public String toString() {
        return "DataTicket[" + this.id + "]";
    }
}
