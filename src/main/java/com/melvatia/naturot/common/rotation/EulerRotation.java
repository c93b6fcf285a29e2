/*
 * Tracks a tumbling orientation as Z-Y-X Euler angles plus a spin held as an axis-angle whose
 * angle is the per-tick angular velocity. Each entity tick first damps the velocity by friction
 * and snapshots the previous angles. It then settles onto any plane reported through collidesPlane
 * and advances the orientation one spin step. The Euler angles are the only stored orientation:
 * quaternions are rebuilt from them and decomposed back after every step.
 */
package com.melvatia.naturot.common.rotation;

import com.melvatia.naturot.NaturotConfig;
import com.melvatia.naturot.util.MathUtils;
import com.melvatia.naturot.util.VecUtils;
import com.mojang.math.Axis;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.Tag;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

import org.joml.AxisAngle4f;
import org.joml.Quaternionf;
import org.joml.Vector3f;

public class EulerRotation {
    /**
     * Current angles are in radians; the O fields hold last tick's values so rendering can
     * interpolate between them.
     */
    private float xRot;
    private float xRotO;
    private float yRot;
    private float yRotO;
    private float zRot;
    private float zRotO;

    /**
     * The axis is the unit spin axis; the angle is reused as angular velocity, the radians turned
     * per tick by updateAngle.
     */
    private AxisAngle4f rotation;

    public static EulerRotation withNoRotation() {
        return new EulerRotation(new AxisAngle4f(0, 1f, 0f, 0));
    }

    public static EulerRotation withRandomSlowRotation(RandomSource rand) {
        // The speed is the configured maximum scaled by rand.m_188500_(); with the default π/40,
        // the fastest spin is 4.5° per tick, or 90° every 20 ticks.
        float angularVelocity = (float) (rand.m_188500_() * NaturotConfig.Server.DEFAULT_ROTATION_VELOCITY.get());
        Vector3f axis = VecUtils.getRandomUnit(rand);
        return new EulerRotation(new AxisAngle4f(angularVelocity, axis));
    }

    private EulerRotation(AxisAngle4f initialRotation) {
        this.rotation = initialRotation;
    }

    @Nullable
    private Direction collidedPlaneDirection = null;


    public float getXRot(float partialTick) {
        return (float) MathUtils.rotLerp(partialTick, xRotO, xRot);
    }

    public float getYRot(float partialTick) {
        return (float) MathUtils.rotLerp(partialTick, yRotO, yRot);
    }

    public float getZRot(float partialTick) {
        return (float) MathUtils.rotLerp(partialTick, zRotO, zRot);
    }

    /**
     * Composes zRot, then yRot, then xRot through the Axis constants; applyRotation's
     * decomposition assumes exactly this order.
     */
    @OnlyIn(Dist.CLIENT)
    public Quaternionf getRotation() {
        Quaternionf rotation = Axis.f_252403_.m_252961_(zRot);
        rotation.mul(Axis.f_252436_.m_252961_(yRot));
        rotation.mul(Axis.f_252529_.m_252961_(xRot));
        return rotation;
    }

    @OnlyIn(Dist.CLIENT)
    public Quaternionf getRotation(float partialTick) {
        Quaternionf rotation = Axis.f_252403_.m_252961_(getZRot(partialTick));
        rotation.mul(Axis.f_252436_.m_252961_(getYRot(partialTick)));
        rotation.mul(Axis.f_252529_.m_252961_(getXRot(partialTick)));
        return rotation;
    }

    @OnlyIn(Dist.CLIENT)
    public void setRotation(Vector3f rotationAxis, float angularVelocity) {
        setAngularVelocity(angularVelocity);
        setRotationAxis(rotationAxis);
    }

    public void setRotation(Vec3 rotationAxis, float angularVelocity) {
        // Velocity is set before the axis so that a zero-length axis, which zeroes the angle,
        // takes effect; the reverse order would restore the velocity.
        setAngularVelocity(angularVelocity);
        setRotationAxis(rotationAxis);
    }

    @OnlyIn(Dist.CLIENT)
    public void setRotationAxis(Vector3f rotationAxis) {
        // Works on a copy; when VecUtils.normalize reports failure, the old axis stays and the
        // angle drops to 0, stopping the spin.
        rotationAxis = new Vector3f(rotationAxis);
        if (VecUtils.normalize(rotationAxis)) {
            this.rotation.x = rotationAxis.x;
            this.rotation.y = rotationAxis.y;
            this.rotation.z = rotationAxis.z;
        } else {
            this.rotation.angle = 0f;
        }
    }

    public void setRotationAxis(Vec3 rotationAxis) {
        rotationAxis = rotationAxis.m_82541_();
        // This is a reference comparison: only the very Vec3.f_82478_ instance returned by
        // m_82541_ counts as a failed normalization, which keeps the old axis and zeroes the
        // angle.
        if (rotationAxis != Vec3.f_82478_) {
            this.rotation.x = (float) rotationAxis.f_82479_;
            this.rotation.y = (float) rotationAxis.f_82480_;
            this.rotation.z = (float) rotationAxis.f_82481_;
        } else {
            this.rotation.angle = 0f;
        }
    }

    public Vector3f getRotationAxis() {
        return new Vector3f(rotation.x, rotation.y, rotation.z);
    }

    public void setAngularVelocity(float angularVelocity) {
        this.rotation.angle = angularVelocity;
    }

    public float getAngularVelocity() {
        return rotation.angle;
    }


    private void tick() {
        // Previous angles are saved before any change, so interpolation spans exactly this tick's
        // collision settle and spin step.
        this.xRotO = xRot;
        this.yRotO = yRot;
        this.zRotO = zRot;
        if (collidedPlaneDirection != null) {
            rotateToFollowFlatPlane(collidedPlaneDirection);
            this.collidedPlaneDirection = null;
        }
        updateAngle();
    }

    public void tick(Entity entity) {
        if (!entity.m_9236_().m_5776_()) return;
        // Sets the per-tick velocity multiplier: block friction at m_20099_ when m_20096_() is
        // true, otherwise fixed values. At 0.995, 20 ticks leave about 90% of the speed; at 0.9,
        // about 12%.
        float friction;
        if (entity.m_20096_()) {
            final BlockPos pos = entity.m_20099_();
            friction = entity.m_9236_().m_8055_(pos).getFriction(entity.m_9236_(), pos, entity);
        } else if (entity.m_20069_()) {
            friction = 0.9f;
        } else if (entity.m_20077_()) {
            friction = 0.7f;
        } else {
            friction = 0.995f;
        }
        setAngularVelocity(getAngularVelocity() * friction);
        tick();
    }

    public void collidesPlane(Direction collidedPlaneDirection) {
        this.collidedPlaneDirection = collidedPlaneDirection;
    }

    @OnlyIn(Dist.CLIENT)
    private void rotateToFollowFlatPlane(Direction planeDirection) {
        final Quaternionf currentRotation = getRotation();
        double cos = Double.NEGATIVE_INFINITY;
        final Vec3 planeDirectionVec = VecUtils.toVector3d(planeDirection.m_122436_());
        Vec3 touchingPlaneNormal = Vec3.f_82478_;
        // Keeps the rotated face normal with the largest dot product; for a unit target that dot
        // is at least 1/√3, so the misalignment stays under about 55° and asin recovers the true
        // angle.
        for (Direction originalDirection : Direction.values()) {
            Vec3 directionVec = VecUtils.toVector3d(originalDirection.m_122436_());
            Vec3 rotatedDirection = VecUtils.rotate(directionVec, currentRotation);
            double dot = rotatedDirection.m_82526_(planeDirectionVec);
            if (dot > cos) {
                cos = dot;
                touchingPlaneNormal = rotatedDirection;
            }

        }

        final Vec3 rotationVec = touchingPlaneNormal.m_82537_(planeDirectionVec); //sin(a)axis = (touching plane direction)x(plane direction)
        final Vec3 rotationAxis = rotationVec.m_82541_();
        if (rotationAxis == Vec3.f_82478_) return;
        final double rotationAngle = Math.asin(rotationVec.m_82553_()); //vec.length()=sin(a)
        final AxisAngle4f rotation = new AxisAngle4f((float) rotationAngle, rotationAxis.m_252839_());
        applyRotation(rotation);
        // Turns the spin axis by the same correction, then masks it to the plane's axis. With mask
        // (0, 1, 0), axis (0.6, 0.8, 0) becomes (0, 0.8, 0), so the velocity is scaled by 0.8 and
        // the axis becomes (0, 1, 0). An axis lying in the plane stops the spin.
        final Vector3f rotatedRotationAxis = VecUtils.rotate(this.getRotationAxis(), rotation);
        rotatedRotationAxis.mul(
                Math.abs(planeDirection.m_122429_()),
                Math.abs(planeDirection.m_122430_()),
                Math.abs(planeDirection.m_122431_())
        );
        final double rotationDampingFactor = new Vec3(rotatedRotationAxis).m_82553_();
        setAngularVelocity((float) (getAngularVelocity() * rotationDampingFactor));
        setRotationAxis(rotatedRotationAxis);
    }

    private void updateAngle() {
        applyRotation(this.rotation);
    }

    private void applyRotation(AxisAngle4f rotation) {
        applyRotation(new Quaternionf(rotation));
    }

    private void applyRotation(Quaternionf rotation) {
        final Quaternionf q = new Quaternionf();
        // Left-multiplying applies the increment in world space on top of the current orientation;
        // q is then decomposed back into Z-Y-X angles.
        rotation.mul(getRotation(), q);
        this.yRot = (float) Math.asin(2 * (-q.x() * q.z() + q.y() * q.w()));

        final double cosYRot = Math.cos(this.yRot);

        // Near yRot = ±90°, x and z become coupled, so xRot is pinned to 0 and zRot takes the
        // combined turn.
        if (Math.abs(cosYRot) > 0.0001) {
            this.xRot = (float) Math.atan2(2 * (q.y() * q.z() + q.x() * q.w()), 2 * ((q.w() * q.w() + q.z() * q.z()) - 0.5));
            this.zRot = (float) Math.atan2(2 * (q.x() * q.y() + q.z() * q.w()), 2 * ((q.w() * q.w() + q.x() * q.x()) - 0.5));
        } else {
            this.xRot = 0f;
            this.zRot = (float) Math.atan2(2 * (-q.x() * q.y() + q.z() * q.w()), 2 * ((q.w() * q.w() + q.y() * q.y()) - 0.5));
        }
    }

    public CompoundTag save() {
        CompoundTag tag = new CompoundTag();
        tag.m_128350_("xRot", xRot);
        tag.m_128350_("yRot", yRot);
        tag.m_128350_("zRot", zRot);
        tag.m_128350_("rAxisX", rotation.x);
        tag.m_128350_("rAxisY", rotation.y);
        tag.m_128350_("rAxisZ", rotation.z);
        tag.m_128350_("rSpeed", rotation.angle);
        return tag;
    }


    public void load(Tag tag) {
        if (!(tag instanceof CompoundTag nbt)) return;
        // Each value is optional, and angles set both the current and previous fields so the first
        // frame does not sweep from stale values.
        if (nbt.m_128441_("xRot")) this.xRot = this.xRotO = nbt.m_128457_("xRot");
        if (nbt.m_128441_("yRot")) this.yRot = this.yRotO = nbt.m_128457_("yRot");
        if (nbt.m_128441_("zRot")) this.zRot = this.zRotO = nbt.m_128457_("zRot");
        // The axis is applied only when all three components exist, and it goes through
        // normalization, which may zero the angle; rSpeed, read afterwards, then sets the angle
        // whenever it is present.
        if (nbt.m_128441_("rAxisX") && nbt.m_128441_("rAxisY") && nbt.m_128441_("rAxisZ")) {
            setRotationAxis(new Vec3(nbt.m_128457_("rAxisX"), nbt.m_128457_("rAxisY"), nbt.m_128457_("rAxisZ")));
        }
        if (nbt.m_128441_("rSpeed")) setAngularVelocity(nbt.m_128457_("rSpeed"));
    }

}
