// Stand-in for Minecraft's TextFieldWidget (Minecraft is not served here).
package net.minecraft;

public class class_342 extends class_339 {
    private String text = "";
    private class_2561 placeholder;
    private int maxLength = 32;

    public class_342(class_327 renderer, int x, int y, int width, int height, class_2561 message) {
        super(x, y, width, height);
    }

    public void method_47404(class_2561 placeholder) {
        this.placeholder = placeholder;
    }

    public void method_1880(int maxLength) {
        this.maxLength = maxLength;
    }

    public String method_1882() {
        return text;
    }

    void write(String typed) {
        // Appended at the end, not at a cursor as in Minecraft, then cut to the limit.
        text = (text + typed).substring(0, Math.min(maxLength, text.length() + typed.length()));
    }

    @Override
    void render(class_332 context, class_327 renderer) {
        String shown = text.isEmpty() && placeholder != null ? placeholder.getString() : text;
        context.text(shown, x + 4, y + (height - 8) / 2.0F, renderer.width(shown), "field");
    }
}
