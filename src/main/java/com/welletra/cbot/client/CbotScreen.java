/*
 * A scaled control panel for a player's bots. The left column lists bots as selectable buttons,
 * and the right column shows server policy plus buttons that send ActionC2SPayload requests for
 * the selected bot. Widgets are laid out in a fixed logical space. updateContentTransform picks a
 * scale and offset, method_25394 draws through them, and each mouse override maps screen
 * coordinates back so clicks land on the drawn widgets. New state arrives through setState, which
 * rebuilds the widgets so their enabled flags follow the data.
 */
package com.welletra.cbot.client;

import com.welletra.cbot.network.ActionC2SPayload;
import com.welletra.cbot.network.CbotStateData;

import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.class_11909;
import net.minecraft.class_2561;
import net.minecraft.class_332;
import net.minecraft.class_342;
import net.minecraft.class_4185;
import net.minecraft.class_437;

public class CbotScreen extends class_437 {
	private static final int PANEL = 180;
	private static final int BUTTON_W = 118;
	private static final int BUTTON_H = 20;
	/**
	 * Every widget position below assumes this logical box, and the screen scales the box to fit
	 * the window.
	 */
	private static final int LOGICAL_WIDTH = 530;
	private static final int LOGICAL_HEIGHT = 326;
	private static final int SCREEN_PADDING = 8;

	private CbotStateData state;
	/**
	 * Starts at 1 and is corrected to an existing bot only in setState. Until then a missing id
	 * simply leaves no selection.
	 */
	private int selectedBotId = 1;
	/**
	 * Set on each widget build and shared by drawing and every mouse mapping.
	 */
	private float contentScale = 1.0F;
	private float contentX = 0.0F;
	private float contentY = 0.0F;
	private class_342 xField;
	private class_342 yField;
	private class_342 zField;
	private class_342 customActionField;

	public CbotScreen(CbotStateData state) {
		super(class_2561.method_43470("Carpet Bots"));
		this.state = state;
	}

	public void setState(CbotStateData state) {
		this.state = state;
		// Keeps the selection if that id is still listed, else falls back to the first bot. With
		// an empty list the old id stays, selectedBot returns null and every bot action is
		// disabled.
		if (state.bots().stream().noneMatch(bot -> bot.id() == selectedBotId) && !state.bots().isEmpty()) {
			selectedBotId = state.bots().getFirst().id();
		}
		// Rebuilds the widgets so labels and enabled flags match the new state. The text fields
		// are created anew, so typed text is not carried over.
		method_41843();
	}

	@Override
	protected void method_25426() {
		updateContentTransform();
		int left = 16;
		int y = 36;
		for (CbotStateData.BotData bot : state.bots()) {
			class_4185 button = class_4185.method_46430(class_2561.method_43470(botLabel(bot)), ignored -> {
						selectedBotId = bot.id();
						method_41843();
					})
					.method_46434(left, y, 156, BUTTON_H)
					.method_46431();
			// The selected bot's button is disabled, which marks the current choice. Clicking
			// another button stores its id and rebuilds.
			button.field_22763 = bot.id() != selectedBotId;
			this.method_37063(button);
			y += 24;
		}

		int right = 204;
		int row = 58;
		this.addButton("Refresh", right, row, () -> send(ActionC2SPayload.refresh()), true);
		this.addButton("Buy Bot", right + 124, row, () -> send(ActionC2SPayload.buy()), state.canBuy());

		CbotStateData.BotData selected = selectedBot();
		boolean hasSelection = selected != null;
		// Spawn needs Carpet and an offline bot, and both teleports need only an online bot. Each
		// Carpet preset and the custom action need Carpet plus an online bot.
		boolean selectedOnline = selected != null && selected.online();
		boolean carpet = state.carpetLoaded();

		row += 28;
		this.addButton("Spawn", right, row, () -> send(ActionC2SPayload.bot(ActionC2SPayload.Action.SPAWN, selectedBotId)), hasSelection && carpet && !selectedOnline);
		this.addButton("TP to Me", right + 124, row, () -> send(ActionC2SPayload.bot(ActionC2SPayload.Action.TP_TO_SELF, selectedBotId)), hasSelection && selectedOnline);

		row += 32;
		xField = textField(right, row, 56, "X");
		yField = textField(right + 62, row, 56, "Y");
		zField = textField(right + 124, row, 56, "Z");
		this.method_37063(xField);
		this.method_37063(yField);
		this.method_37063(zField);
		this.addButton("TP to Coordinates", right + 186, row, this::sendTpToCoords, hasSelection && selectedOnline);

		row += 36;
		this.addPreset(right, row, "Stop", "stop", hasSelection && carpet && selectedOnline);
		this.addPreset(right + 124, row, "Kill", "kill", hasSelection && carpet && selectedOnline);

		row += 24;
		this.addPreset(right, row, "Use Once", "use once", hasSelection && carpet && selectedOnline);
		this.addPreset(right + 124, row, "Use Cont.", "use continuous", hasSelection && carpet && selectedOnline);

		row += 24;
		this.addPreset(right, row, "Attack Once", "attack once", hasSelection && carpet && selectedOnline);
		this.addPreset(right + 124, row, "Attack Cont.", "attack continuous", hasSelection && carpet && selectedOnline);

		row += 24;
		this.addPreset(right, row, "Jump", "jump", hasSelection && carpet && selectedOnline);
		this.addPreset(right + 124, row, "Sneak", "sneak", hasSelection && carpet && selectedOnline);

		row += 24;
		this.addPreset(right, row, "Unsneak", "unsneak", hasSelection && carpet && selectedOnline);
		this.addPreset(right + 124, row, "Sprint", "sprint", hasSelection && carpet && selectedOnline);

		row += 24;
		this.addPreset(right, row, "Unsprint", "unsprint", hasSelection && carpet && selectedOnline);

		row += 34;
		customActionField = new class_342(this.field_22793, right, row, PANEL, BUTTON_H, class_2561.method_43470("Custom Carpet action"));
		customActionField.method_47404(class_2561.method_43470("e.g. move forward"));
		customActionField.method_1880(120);
		this.method_37063(customActionField);
		this.addButton("Send Custom", right + 186, row, this::sendCustomAction, hasSelection && carpet && selectedOnline);
	}

	private class_342 textField(int x, int y, int width, String placeholder) {
		class_342 field = new class_342(this.field_22793, x, y, width, BUTTON_H, class_2561.method_43470(placeholder));
		field.method_47404(class_2561.method_43470(placeholder));
		// Coordinate input is capped at 16 characters; the custom action field allows 120.
		field.method_1880(16);
		return field;
	}

	private void addPreset(int x, int y, String label, String action, boolean active) {
		// selectedBotId is read at click time. Preset text goes through ActionC2SPayload.forward
		// unchanged, the same path the custom action takes.
		this.addButton(label, x, y, () -> send(ActionC2SPayload.forward(selectedBotId, action)), active);
	}

	private void addButton(String label, int x, int y, Runnable action, boolean active) {
		class_4185 button = class_4185.method_46430(class_2561.method_43470(label), ignored -> action.run())
				.method_46434(x, y, BUTTON_W, BUTTON_H)
				.method_46431();
		button.field_22763 = active;
		this.method_37063(button);
	}

	private void sendTpToCoords() {
		try {
			// An empty or non-numeric field throws, so nothing is sent unless all three values
			// parse. The error becomes the screen message instead.
			double x = Double.parseDouble(xField.method_1882());
			double y = Double.parseDouble(yField.method_1882());
			double z = Double.parseDouble(zField.method_1882());
			send(ActionC2SPayload.tpToCoords(selectedBotId, x, y, z));
		} catch (NumberFormatException exception) {
			setState(state.withMessage("Invalid coordinates"));
		}
	}

	private void sendCustomAction() {
		// Trimming first means a field of only spaces counts as empty and is rejected locally.
		String action = customActionField.method_1882().trim();
		if (action.isEmpty()) {
			setState(state.withMessage("Enter a Carpet action first"));
			return;
		}
		send(ActionC2SPayload.forward(selectedBotId, action));
	}

	private void send(ActionC2SPayload payload) {
		// The notice is shown in the screen's message line rather than chat.
		if (!ClientPlayNetworking.canSend(ActionC2SPayload.ID)) {
			setState(state.withMessage("This server does not support the cbot GUI"));
			return;
		}
		ClientPlayNetworking.send(payload);
	}

	private CbotStateData.BotData selectedBot() {
		return state.bots().stream().filter(bot -> bot.id() == selectedBotId).findFirst().orElse(null);
	}

	private static String botLabel(CbotStateData.BotData bot) {
		return "#" + bot.id() + " " + bot.name() + " [" + (bot.online() ? "online" : "offline") + "]";
	}

	private void updateContentTransform() {
		// Example: a 400 by 250 window leaves 392 by 242. Then 392/530 is about 0.740 and 242/326
		// about 0.742, so the scale is 0.740. The offsets are (400-392)/2 = 4 and (250-241.1)/2,
		// about 4.45. The outer min keeps the scale at 1 or below, so the layout never grows past
		// its logical size.
		float availableWidth = Math.max(1.0F, this.field_22789 - SCREEN_PADDING);
		float availableHeight = Math.max(1.0F, this.field_22790 - SCREEN_PADDING);
		contentScale = Math.min(1.0F, Math.min(availableWidth / LOGICAL_WIDTH, availableHeight / LOGICAL_HEIGHT));
		contentX = (this.field_22789 - LOGICAL_WIDTH * contentScale) / 2.0F;
		contentY = (this.field_22790 - LOGICAL_HEIGHT * contentScale) / 2.0F;
	}

	/**
	 * This inverts the draw transform. With offset 4 and scale 0.740, screen x 200 maps to
	 * (200-4)/0.740, about 265 logical.
	 */
	private double toLogicalX(double x) {
		return (x - contentX) / contentScale;
	}

	private double toLogicalY(double y) {
		return (y - contentY) / contentScale;
	}

	private class_11909 toLogicalClick(class_11909 click) {
		return new class_11909(toLogicalX(click.comp_4798()), toLogicalY(click.comp_4799()), click.comp_4800());
	}

	@Override
	public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
		// The backdrop is drawn before the transform so it covers the whole window, not just the
		// logical box.
		context.method_25294(0, 0, this.field_22789, this.field_22790, 0xC0101010);

		// Converted before the matrix is pushed, so widgets test hover in the same logical space
		// they were laid out in.
		double logicalMouseX = toLogicalX(mouseX);
		double logicalMouseY = toLogicalY(mouseY);
		context.method_51448().pushMatrix();
		context.method_51448().translate(contentX, contentY);
		context.method_51448().scale(contentScale);

		context.method_25294(10, 26, PANEL, 308, 0xAA111111);
		context.method_25294(192, 26, 520, 308, 0xAA111111);
		context.method_27534(this.field_22793, this.field_22785, LOGICAL_WIDTH / 2, 10, 0xFFFFFFFF);

		context.method_25303(this.field_22793, "Your bots", 18, 18, 0xFFE0E0E0);
		context.method_25303(this.field_22793, "Server policy", 204, 18, 0xFFE0E0E0);

		int infoX = 204;
		int infoY = 34;
		context.method_25303(this.field_22793, "Price: " + state.priceItemId() + " x" + state.priceCount(), infoX, infoY, 0xFFD0D0D0);
		context.method_25303(this.field_22793, "Cap: " + state.capDisplay() + " | Free: " + state.startingFreeBots(), infoX, infoY + 10, 0xFFD0D0D0);
		context.method_25303(this.field_22793, "Funds: " + fundsLabel(), infoX, infoY + 20, state.hasCurrency() ? 0xFF80FF80 : 0xFFFF8080);
		context.method_25303(this.field_22793, "Carpet: " + (state.carpetLoaded() ? "installed" : "missing"), infoX, infoY + 30, state.carpetLoaded() ? 0xFF80FF80 : 0xFFFF8080);

		CbotStateData.BotData selected = selectedBot();
		String selection = selected == null ? "No bot selected" : "Selected: #" + selected.id() + " " + selected.name();
		context.method_25303(this.field_22793, selection, infoX, infoY + 206, 0xFFE0E0E0);

		if (!state.message().isBlank()) {
			// Messages are drawn in amber when the cap is reached and in yellow otherwise.
			context.method_25303(this.field_22793, state.message(), infoX, 294, state.capReached() ? 0xFFFFDD80 : 0xFFFFFF80);
		}

		// Widgets draw inside the pushed transform, and the pop afterwards leaves later drawing
		// unaffected.
		super.method_25394(context, (int) logicalMouseX, (int) logicalMouseY, delta);
		context.method_51448().popMatrix();
	}

	private String fundsLabel() {
		// A price count of zero or less reads as free, whatever the currency flag says.
		if (state.priceCount() <= 0) {
			return "free";
		}

		return state.hasCurrency() ? "ready" : "missing";
	}

	@Override
	public void method_16014(double mouseX, double mouseY) {
		super.method_16014(toLogicalX(mouseX), toLogicalY(mouseY));
	}

	@Override
	public boolean method_25402(class_11909 click, boolean doubled) {
		return super.method_25402(toLogicalClick(click), doubled);
	}

	@Override
	public boolean method_25406(class_11909 click) {
		return super.method_25406(toLogicalClick(click));
	}

	@Override
	public boolean method_25403(class_11909 click, double offsetX, double offsetY) {
		// Drag deltas are in screen pixels, so they are divided by the scale too: at scale 0.5, a
		// 10 pixel drag becomes 20 logical units.
		return super.method_25403(toLogicalClick(click), offsetX / contentScale, offsetY / contentScale);
	}

	@Override
	public boolean method_25401(double mouseX, double mouseY, double horizontalAmount, double verticalAmount) {
		// Scroll amounts are not positions, so only the mouse location is mapped.
		return super.method_25401(toLogicalX(mouseX), toLogicalY(mouseY), horizontalAmount, verticalAmount);
	}

	@Override
	public boolean method_25421() {
		return false;
	}
}
