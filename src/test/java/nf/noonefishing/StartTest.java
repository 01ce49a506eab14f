/* The start: the plug-in enables with its fish and baits, and a player's command reaches it. */
package nf.noonefishing;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

class StartTest extends ServerTest {
    @Test
    void enablesAndAnswersCompetition() {
        assertTrue(pl.isEnabled());
        assertEquals(7, NooneFishing.droplist.size());
        assertEquals(5, NooneFishing.getBaits().size());
        server.handle("alice /competition");
        assertEquals(msg("msg.competitionnotstarted"), last(alice));
    }
}
