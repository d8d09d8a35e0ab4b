package org.bridazo.horizonui;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

class SmokeTest {
    @Test
    void starts() {
        Game.client();
        assertEquals("AgreementPopupScreen", Game.firstScreen);
        System.out.println(Game.perform("widgets"));
        System.out.println(Game.perform("chat /horizonui version"));
    }
}
