/*
 * An empty client request for the current bot state. The record has no fields, so its codec is
 * built from one fixed instance. The server answers it with an OpenScreenS2CPayload.
 */
package com.welletra.cbot.network;

import net.minecraft.class_2960;
import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9139;

public record RequestStateC2SPayload() implements class_8710 {
    public static final class_8710.class_9154<RequestStateC2SPayload> ID = new class_8710.class_9154<>(class_2960.method_60655("cbot", "request_state"));
    public static final class_9139<class_9129, RequestStateC2SPayload> CODEC = class_9139.method_56431(new RequestStateC2SPayload());

    @Override
    public class_8710.class_9154<? extends class_8710> method_56479() {
        return ID;
    }
}
