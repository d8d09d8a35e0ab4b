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

    @Test
    void runs() throws Exception {
        System.out.println(Game.run(Game.dir.resolve("ipc"), "frame 30\nclick 350 290\ntick 25\nquit\n"));
    }
}
