/*
 * Server-side entry point: it registers the cbot payload types, their server receivers and the
 * command, then hooks player joins. For each join that is not a fake player, it loads the server's
 * CbotPersistentState and calls ensureFreeBots with two values read from the joining player, so
 * bot joins never trigger it.
 */
package com.welletra.cbot;

import com.welletra.cbot.command.CbotCommand;
import com.welletra.cbot.network.CbotNetworking;
import com.welletra.cbot.state.CbotPersistentState;

import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.networking.v1.ServerPlayConnectionEvents;
import net.minecraft.class_3222;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class CbotMod implements ModInitializer {
	public static final String MOD_ID = "cbot";
	public static final Logger LOGGER = LoggerFactory.getLogger(MOD_ID);

	@Override
	public void onInitialize() {
		CbotNetworking.registerPayloads();
		CbotNetworking.registerServerReceivers();
		CbotCommand.register();

		ServerPlayConnectionEvents.JOIN.register((handler, sender, server) -> {
			if (isFakePlayer(handler.field_14140)) {
				return;
			}

			CbotPersistentState state = CbotPersistentState.get(server);
			state.ensureFreeBots(handler.field_14140.method_5667(), handler.field_14140.method_74861());
		});
	}

	/**
	 * A lower-cased class name containing "fake" counts first. Otherwise Carpet's fake player
	 * class is looked up by name, so this mod still loads without Carpet. When that class is
	 * absent the answer is false.
	 */
	private static boolean isFakePlayer(class_3222 player) {
		String className = player.getClass().getName().toLowerCase();
		if (className.contains("fake")) {
			return true;
		}

		try {
			Class<?> carpetFakeClass = Class.forName("carpet.patches.EntityPlayerMPFake");
			return carpetFakeClass.isInstance(player);
		} catch (ClassNotFoundException ignored) {
			return false;
		}
	}
}
