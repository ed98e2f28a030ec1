package com.google.android.gms.common.api.internal;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.util.BiConsumer;
import com.google.android.gms.tasks.TaskCompletionSource;

/**
 * Stand-in for Play services' RegistrationMethods (from play-services-base, which is not served):
 * only its Builder, which carries the register and unregister functions of a listener.
 */
public final class RegistrationMethods {
    private RegistrationMethods() {
    }

    public static class Builder<A extends Api.AnyClient, L> {
        private final BiConsumer<A, TaskCompletionSource<Void>> register;
        private final BiConsumer<A, TaskCompletionSource<Boolean>> unregister;

        /**
         * The functions go in through this constructor, while the SDK's Builder comes from
         * RegistrationMethods.builder() and takes them through register and unregister before
         * build().
         */
        public Builder(BiConsumer<A, TaskCompletionSource<Void>> register,
                BiConsumer<A, TaskCompletionSource<Boolean>> unregister) {
            this.register = register;
            this.unregister = unregister;
        }

        public static <A extends Api.AnyClient, L> BiConsumer<A, TaskCompletionSource<Void>> zaa(Builder<A, L> builder) {
            return builder.register;
        }

        public static <A extends Api.AnyClient, L> BiConsumer<A, TaskCompletionSource<Boolean>> zab(Builder<A, L> builder) {
            return builder.unregister;
        }
    }
}
