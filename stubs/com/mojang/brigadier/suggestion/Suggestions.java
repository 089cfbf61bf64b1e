// Stand-in for Brigadier's Suggestions (com.mojang:brigadier is not served here).
package com.mojang.brigadier.suggestion;

import java.util.List;

public record Suggestions(List<String> getList) {
}
