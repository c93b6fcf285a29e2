package com.melvatia.naturot.common.rotation;

import javax.annotation.Nullable;

public interface IEulerRotatable {
    /**
     * May return null; every caller skips the update in that case.
     */
    @Nullable
    EulerRotation getRotation();
}
