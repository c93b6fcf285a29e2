// Stand-in for Forge's NetworkEvent context, handed to a message handler on the client.
package net.minecraftforge.network;

import java.util.concurrent.Executor;

public class NetworkEvent {
    public static class Context {
        private final Executor clientThread;

        public Context(Executor clientThread) {
            this.clientThread = clientThread;
        }

        public void enqueueWork(Runnable work) { clientThread.execute(work); }

        /** Nothing here waits on the answer. */
        public void setPacketHandled(boolean packetHandled) {
        }
    }
}
