/*
 * Defines a login request that reports an int type, plus a Companion singleton exposing the type
 * values 0, 1 and 2 through getters. The interface's COMPANION field points at that single
 * instance, created in Companion's static block.
 */
package code.network.api;

public interface ILoginRequest {
    int getRequestType();
    
    final class Companion {
        static final Companion INSTANCE;
        private static final int FIRST = 0;
        private static int SECOND = 1;
        private static int THIRD = 2;

        public final int getFirst() {
            return FIRST;
        }

        public final int getSecond() {
            return SECOND;
        }

        public final int getThird() {
            return THIRD;
        }

        private Companion() {
        }

        static {
            Companion instance = new Companion();
            INSTANCE = instance;
            SECOND = 1;
            THIRD = 2;
        }
    }

    ILoginRequest.Companion COMPANION = ILoginRequest.Companion.INSTANCE;
}
