/*
 * Mod entry point that wires rotation syncing into Forge. The constructor hooks up the tick
 * handler, this object's setup listeners and the server config. The side-specific setup event then
 * registers the rotation packet on the shared channel. Physical clients register it with a
 * handler; dedicated servers register only encode and decode.
 */
package com.melvatia.naturot;

import com.melvatia.naturot.common.handler.TickHandler;
import com.melvatia.naturot.common.network.NaturotNetworkManager;

import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.ModLoadingContext;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.config.ModConfig;
import net.minecraftforge.fml.event.lifecycle.FMLClientSetupEvent;
import net.minecraftforge.fml.event.lifecycle.FMLDedicatedServerSetupEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Mod entry point; MOD_ID is also the namespace of the network channel.
 */
@Mod(Naturot.MOD_ID)
public class Naturot {
    private static final Logger LOGGER = LogManager.getLogger();
    public static final String MOD_ID = "naturot";
    public Naturot() {
        // TickHandler is registered as a class, so only its static @SubscribeEvent methods receive
        // Forge bus events.
        MinecraftForge.EVENT_BUS.register(TickHandler.class);
        FMLJavaModLoadingContext.get().getModEventBus().register(this);
        ModLoadingContext.get().registerConfig(ModConfig.Type.SERVER, NaturotConfig.Server.BUILT_CONFIG);
    }

    @SubscribeEvent
    public void setupInClient(FMLClientSetupEvent event){
        NaturotNetworkManager.registerPacketsInClient();
    }
    @SubscribeEvent
    public void setupInDedicatedServer(FMLDedicatedServerSetupEvent event){
        NaturotNetworkManager.registerPacketsInDedicatedServer();
    }
}
