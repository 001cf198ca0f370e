/*
 * Each test feeds its console lines through a replaced standard input into StandInServer.main,
 * captures everything printed and checks that each expected line appears somewhere in it; some
 * tests also read the config file the plug-in saved. That file sits in the working directory and
 * outlives each run, which is why enableWipesPairings seeds it with a stale pairing and expects
 * that pairing to be gone once the plug-in is enabled.
 */
package me.eltetec.controletroll;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;

import standin.StandInServer;

/**
 * Plays console lines in the stand-in server, which loads the plug-in from target/classes.
 */
class ControleTrollTest {

    static final Path CONFIG = Path.of("plugins/ControleTroll/config.yml");
    static final String CONTROL = "Ana join ct.controlar ct.parar\nBia join\nAna give DIAMOND 3\nBia give STONE 64\nBia wear IRON_HELMET\nAna /ct controlar bi";
    static final String ANA_BACK = "Ana at 0.0 0.0 0.0 holds [DIAMOND x3] wears [] effects [INVISIBILITY 200 ticks amplifier 1] cannot see []";

    /**
     * Runs the whole server until the input lines run out; the finally puts the real console back
     * even when the server throws, so later output and assertion messages still show.
     */
    static String run(String... lines) throws Exception {
        PrintStream console = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        System.setIn(new ByteArrayInputStream(String.join("\n", lines).getBytes()));
        System.setOut(new PrintStream(printed));
        try {
            StandInServer.main(new String[] {"target/classes"});
        } finally {
            System.setOut(console);
        }
        return printed.toString();
    }

    /**
     * Checks containment only, so line order and extra output don't matter; a failure message
     * shows the full printed text.
     */
    static void expect(String printed, String... lines) {
        for (String line : lines) {
            assertTrue(printed.contains(line), line + " not in:\n" + printed);
        }
    }

    @Test
    void help() throws Exception {
        expect(run("Ana join", "Ana /ct"), "[Ana] /ct controlar <jogador> Comeca a Controlar <jogador>.");
    }

    @Test
    void controlar() throws Exception {
        // Bia moved to 4 5 6 first, so Ana is expected to land there holding Bia's stone; Ana is
        // hidden from every player, and her own hidden set also holds Bia.
        expect(run("Ana join ct.controlar", "Bia join", "Cid join", "Bia move 4 5 6", "Bia give STONE 64", "Ana /ct controlar bi", "Ana look", "Bia look", "Cid look"),
                "Ana at 4.0 5.0 6.0 holds [STONE x64] wears [] effects [] cannot see [Ana, Bia]",
                "Bia at 4.0 5.0 6.0 holds [STONE x64] wears [] effects [] cannot see [Ana]",
                "Cid at 0.0 0.0 0.0 holds [] wears [] effects [] cannot see [Ana]");
        // The saved config keeps both directions of the pairing, the two shapes the listeners look
        // up: controlled.Bia names the controller, controllers.Ana names the person with a
        // controlling flag.
        expect(Files.readString(CONFIG), "controlled:\n  Bia: Ana\n", "  Ana:\n    person: Bia\n    controlling: true\n");
    }

    @Test
    void controlarRefusals() throws Exception {
        // The steps trigger the expected refusals in order: Cid lacks ct.controlar, Ana already
        // controls Bia, Zed is not online, Dan holds ct.naodeixar, Bia is already taken, comer is
        // no subcommand, and the console is not a player.
        expect(run("Cid join", "Dan join ct.naodeixar", "Cid /ct controlar Bia", CONTROL, "Ana /ct controlar Dan",
                "Eva join ct.controlar", "Eva /ct controlar Zed", "Eva /ct controlar Dan", "Eva /ct controlar Bia",
                "Eva /ct comer Cid", "console /ct controlar Cid"),
                "[Cid] [ControleTroll] Voce nao tem permissao!",
                "[Ana] [ControleTroll] Voce ja esta controlando alguem!",
                "[Eva] [ControleTroll] Jogador nao encontrado!",
                "[Eva] [ControleTroll] Voce nao pode controlar esse jogador!",
                "[Eva] [ControleTroll] Esse jogador ja esta sendo controlado!",
                "[Eva] [ControleTroll] Uso de comando errado!",
                "[CONSOLE] [ControleTroll] Esses comandos so sao usados por players!");
    }

    @Test
    void parar() throws Exception {
        // After parar, Bia keeps her own stone and helmet; the second parar finds no pairing and
        // is refused.
        expect(run(CONTROL, "Ana /ct parar", "Ana look", "Bia look", "Ana /ct parar"), ANA_BACK,
                "Bia at 0.0 0.0 0.0 holds [STONE x64] wears [IRON_HELMET x1] effects [] cannot see []",
                "[Ana] [ControleTroll] Voce nao esta controlando ninguem!");
        // Stopping removes the entries but leaves both sections behind as empty maps.
        expect(Files.readString(CONFIG), "controlled: {}\ncontrollers: {}\n");
    }

    @Test
    void movement() throws Exception {
        // Ana's move carries Bia to 1 2 3; Bia's own move to 9 9 9 is cancelled, so she stays
        // there.
        expect(run(CONTROL, "Ana move 1 2 3", "Bia move 9 9 9", "Bia look"), "Bia: move cancelled", "Bia at 1.0 2.0 3.0");
    }

    @Test
    void chat() throws Exception {
        // Ana's message is cancelled and spoken by Bia instead, so every online player, Ana
        // included, receives it under Bia's name.
        expect(run(CONTROL, "Ana chat oi gente"), "Ana: chat cancelled", "[Ana] <Bia> oi gente", "[Bia] <Bia> oi gente");
    }

    @Test
    void inventorySync() throws Exception {
        // Ana took Bia's stone and helmet when control began, so after each 20-tick wait Bia holds
        // exactly what Ana holds; the second wait only passes if the sync task scheduled itself
        // again.
        expect(run(CONTROL, "Ana give APPLE 2", "tick 20", "Bia look", "Ana give BREAD 1", "tick 20", "Bia look"),
                "holds [STONE x64, APPLE x2] wears [IRON_HELMET x1]", "holds [STONE x64, APPLE x2, BREAD x1]");
    }

    @Test
    void logout() throws Exception {
        // Either side quitting ends the pairing: Bia leaving gives Ana her own state back, and
        // once Ana leaves, Cid can take control of Bia.
        expect(run(CONTROL, "Bia quit", "Ana look"), ANA_BACK);
        expect(run(CONTROL, "Ana quit", "Bia look", "Cid join ct.controlar", "Cid /ct controlar Bia"),
                "Bia at 0.0 0.0 0.0 holds [STONE x64] wears [IRON_HELMET x1] effects [] cannot see []",
                "[Cid] [ControleTroll] voce comecou a controlar Bia");
    }

    @Test
    void hurtAndInteract() throws Exception {
        // Only the controller is shielded from damage and only the controlled player's clicks are
        // blocked; Ana's click shows the stone she holds while controlling.
        expect(run(CONTROL, "Ana hurt", "Bia hurt", "Bia interact", "Ana interact"),
                "Ana: hurt cancelled", "Bia is hurt", "Bia: interact cancelled", "Ana clicks with STONE x64");
    }

    @Test
    void enableWipesPairings() throws Exception {
        Files.createDirectories(CONFIG.getParent());
        // A pairing left over from an earlier run; the expected lines show it has no effect after
        // enabling, since Ana has nothing to stop and Bia moves freely.
        Files.writeString(CONFIG, "controlled:\n  Bia: Ana\ncontrollers:\n  Ana:\n    person: Bia\n    controlling: true\n");
        expect(run("Ana join ct.parar", "Bia join", "Ana /ct parar", "Bia move 1 1 1", "Bia look"),
                "[Ana] [ControleTroll] Voce nao esta controlando ninguem!", "Bia at 1.0 1.0 1.0");
    }

    @Test
    void englishCommands() throws Exception {
        // The tc command with tc.* permissions behaves as ct with English messages; after stop,
        // Ana's move no longer carries Bia, who stays at 1 2 3.
        expect(run("Ana join tc.control tc.stop", "Bia join", "Dan join tc.dontlet", "Ana /tc", "Ana /tc control Dan",
                "Ana /tc control Bia", "Ana move 1 2 3", "Bia look", "Ana /tc stop", "Ana move 5 5 5", "Bia look"),
                "[Ana] /tc control <player> Start Controlling <jogador>.",
                "[Ana] [TrollControl] You cant Control This player!",
                "[Ana] [TrollControl] You started controlling Bia",
                "Bia at 1.0 2.0 3.0",
                "[Ana] [TrollControl] You is not controlling a person more",
                "Bia at 1.0 2.0 3.0 holds [] wears [] effects [] cannot see []");
    }
}
