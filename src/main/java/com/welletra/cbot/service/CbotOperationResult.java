/*
 * Outcome of one service call: whether it succeeded, the status text, and the state rebuilt after
 * it.
 */
package com.welletra.cbot.service;

import com.welletra.cbot.network.CbotStateData;

public record CbotOperationResult(boolean success, String message, CbotStateData state) {
}
