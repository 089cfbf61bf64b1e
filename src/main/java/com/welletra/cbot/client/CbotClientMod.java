/*
 * Client side of the cbot GUI: a key binding asks the server for bot state, and three receivers
 * turn server replies into screen updates. Pressing the key only sends a RequestStateC2SPayload. A
 * screen opens when an OpenScreenS2CPayload arrives, built from its state. State and action-result
 * payloads refresh an already open CbotScreen, or else show their message to the local player.
 */
package com.welletra.cbot.client;

import com.welletra.cbot.network.ActionResultS2CPayload;
import com.welletra.cbot.network.CbotStateData;
import com.welletra.cbot.network.OpenScreenS2CPayload;
import com.welletra.cbot.network.RequestStateC2SPayload;
import com.welletra.cbot.network.StateS2CPayload;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.keybinding.v1.KeyBindingHelper;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_304;
import net.minecraft.class_310;
import net.minecraft.class_3675;

public class CbotClientMod implements ClientModInitializer {
	private static class_304 openKey;

	@Override
	public void onInitializeClient() {
		openKey = KeyBindingHelper.registerKeyBinding(new class_304(
				"key.cbot.open_gui",
				class_3675.class_307.field_1668,
				class_3675.field_16237.method_1444(),
				class_304.class_11900.method_74698(class_2960.method_60655("cbot", "keybindings"))
		));

		ClientTickEvents.END_CLIENT_TICK.register(client -> {
			// The loop drains every press queued during the tick, so each press sends one request.
			while (openKey.method_1436()) {
				requestOpen(client);
			}
		});

		ClientPlayNetworking.registerGlobalReceiver(OpenScreenS2CPayload.ID, (payload, context) -> {
			context.client().method_1507(new CbotScreen(payload.state()));
		});
		ClientPlayNetworking.registerGlobalReceiver(StateS2CPayload.ID, (payload, context) -> {
			updateOpenScreen(context.client(), payload.state());
		});
		ClientPlayNetworking.registerGlobalReceiver(ActionResultS2CPayload.ID, (payload, context) -> {
			updateOpenScreen(context.client(), payload.state());
		});
	}

	public static void requestOpen(class_310 client) {
		if (client.field_1724 == null) {
			return;
		}

		// canSend is false when the server has not registered the request channel. In that case
		// the player gets a notice in place of a packet that nothing would handle.
		if (!ClientPlayNetworking.canSend(RequestStateC2SPayload.ID)) {
			client.field_1724.method_7353(class_2561.method_43470("This server does not support the cbot GUI"), false);
			return;
		}

		ClientPlayNetworking.send(new RequestStateC2SPayload());
	}

	private static void updateOpenScreen(class_310 client, CbotStateData state) {
		if (client.field_1755 instanceof CbotScreen cbotScreen) {
			cbotScreen.setState(state);
		} else if (!state.message().isBlank() && client.field_1724 != null) {
			client.field_1724.method_7353(class_2561.method_43470(state.message()), false);
		}
	}
}
