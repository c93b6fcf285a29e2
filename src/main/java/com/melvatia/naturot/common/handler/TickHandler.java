/*
 * Flushes queued rotation changes once per server tick; skipping the START phase means only the
 * END pass sends.
 */
package com.melvatia.naturot.common.handler;

import com.melvatia.naturot.common.network.NaturotNetworkManager;

import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;

public class TickHandler {
    @SubscribeEvent
    public static void onTick(TickEvent.ServerTickEvent event){
        if(event.phase== TickEvent.Phase.START)return;
        NaturotNetworkManager.sendPendingEntries();
    }
}
