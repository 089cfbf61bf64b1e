// Stand-in for Minecraft's Screen (Minecraft is not served here): holds its widgets, renders them, and hands a
// click to the widget under it, which a text field takes as focus.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public abstract class class_437 {
    protected final class_2561 field_22785;
    protected int field_22789;
    protected int field_22790;
    protected class_327 field_22793;
    private final List<class_339> children = new ArrayList<>();
    private class_339 focused;

    protected class_437(class_2561 title) {
        this.field_22785 = title;
    }

    /**
     * Ignores client; Minecraft's Screen keeps it and takes its text renderer.
     */
    public void init(class_310 client, int width, int height) {
        this.field_22789 = width;
        this.field_22790 = height;
        this.field_22793 = new class_327();
        method_41843();
    }

    protected void method_25426() {
    }

    protected void method_41843() {
        children.clear();
        focused = null;
        method_25426();
    }

    protected <T extends class_339> T method_37063(T widget) {
        children.add(widget);
        return widget;
    }

    public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
        children.forEach(widget -> widget.render(context, field_22793));
    }

    public void method_16014(double mouseX, double mouseY) {
    }

    // Widgets may be replaced while a click is handled, so the click goes through a copy
    public boolean method_25402(class_11909 click, boolean doubled) {
        for (class_339 widget : List.copyOf(children)) {
            if (widget.field_22763 && widget.isMouseOver(click.comp_4798(), click.comp_4799())) {
                focused = widget;
                widget.onClick();
                return true;
            }
        }
        return false;
    }

    public boolean method_25406(class_11909 click) {
        return false;
    }

    public boolean method_25403(class_11909 click, double offsetX, double offsetY) {
        return false;
    }

    public boolean method_25401(double mouseX, double mouseY, double horizontalAmount, double verticalAmount) {
        return false;
    }

    public boolean method_25421() {
        return true;
    }

    public void type(String text) {
        if (focused instanceof class_342 field) {
            field.write(text);
        }
    }
}
