// Stand-in for Minecraft's AABB (host API, not served here): an axis-aligned box.
package net.minecraft.world.phys;

import java.util.Optional;

public record AABB(double minX, double minY, double minZ, double maxX, double maxY, double maxZ) {
    public AABB inflate(double amount) {
        return new AABB(minX - amount, minY - amount, minZ - amount, maxX + amount, maxY + amount, maxZ + amount);
    }

    public AABB expandTowards(Vec3 by) {
        return new AABB(minX + Math.min(0, by.x()), minY + Math.min(0, by.y()), minZ + Math.min(0, by.z()),
                maxX + Math.max(0, by.x()), maxY + Math.max(0, by.y()), maxZ + Math.max(0, by.z()));
    }

    public boolean intersects(AABB other) {
        return minX < other.maxX && maxX > other.minX && minY < other.maxY && maxY > other.minY
                && minZ < other.maxZ && maxZ > other.minZ;
    }

    /** Where the segment from start to end first enters the box (slab method). */
    public Optional<Vec3> clip(Vec3 start, Vec3 end) {
        // A start inside the box gives the start itself here, while Minecraft's clip gives empty
        // because it reports only faces crossed from outside.
        Vec3 d = end.subtract(start);
        double[] s = {start.x(), start.y(), start.z()};
        double[] dir = {d.x(), d.y(), d.z()};
        double[] min = {minX, minY, minZ};
        double[] max = {maxX, maxY, maxZ};
        double enter = 0;
        double exit = 1;
        for (int axis = 0; axis < 3; axis++) {
            if (Math.abs(dir[axis]) < 1.0E-9) {
                if (s[axis] < min[axis] || s[axis] > max[axis]) return Optional.empty();
                continue;
            }
            double t1 = (min[axis] - s[axis]) / dir[axis];
            double t2 = (max[axis] - s[axis]) / dir[axis];
            enter = Math.max(enter, Math.min(t1, t2));
            exit = Math.min(exit, Math.max(t1, t2));
        }
        return enter <= exit ? Optional.of(start.add(d.scale(enter))) : Optional.empty();
    }
}
