/*
 * Plays survival runs through simulated touches, frame steps and direct updates of the spawn
 * system. A run starts from the main menu's SURVIVAL spot and a full turn of the rotator. Partners
 * and items are added with a PreSpawnEvent, and the newest member of the matching group is taken.
 * Scores, best scores and batch sizes are read from the drawn text, from the game and, by
 * reflection, from the survival spawn system.
 */
package com.veldenor.projecthiv.entity;

import static org.junit.Assert.*;

import com.veldenor.framework.event.EventManager;
import com.veldenor.projecthiv.Assets;
import com.veldenor.projecthiv.GameSteps;
import com.veldenor.projecthiv.GameplayScreen.GameState;
import com.veldenor.projecthiv.HIVGame;
import com.veldenor.projecthiv.MainMenuScreen;
import com.veldenor.projecthiv.event.PreSpawnEvent;

import org.junit.Test;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class SurvivalModeTest extends GameSteps {

    /** From the main menu: SURVIVAL, then a full turn and release. */
    private void startRun() {
        tap(360, 800);
        drag(0, 720);
    }

    private List<Entity> group(Entity.Group group) {
        return player().entityManager.getEntityGroup(group);
    }

    private Entity spawn(int id, int x, int y) {
        EventManager.notify(new PreSpawnEvent(id, x, y, 0));
        // Id 2 is a partner among ENEMIES; any other id is taken from ITEMS, such as 3, the
        // condom.
        List<Entity> group = group(id == 2 ? Entity.Group.ENEMIES : Entity.Group.ITEMS);
        Entity entity = group.get(group.size() - 1);
        if (entity instanceof Partner) {
            entity.physics.stop();
        }
        return entity;
    }

    /** A partner without HIV on the player, or just off it. */
    private Partner cleanPartner(int offset) {
        Partner partner = (Partner) spawn(2, player().body.x + offset, player().body.y);
        // The status is set after spawning because each partner's HIV status is random.
        partner.setHIVStatus(false);
        return partner;
    }

    /** The partner the run starts with, parked far off and still. */
    private void parkFirstPartner() {
        Entity first = group(Entity.Group.ENEMIES).get(0);
        // Stopped, then moved far from where the tests place the player.
        first.physics.stop();
        first.orient(650, 60, 0);
    }

    @Test
    public void introTurnsSixPagesAndAFullCircleStartsTheRun() {
        tap(360, 800);
        assertTrue(frameText().contains("Survival Mode"));
        down(0, BAR_Y);
        step(1);
        move(60, BAR_Y);
        step(1);
        assertTrue(frameText().contains("Jake gets around a lot."));
        move(700, BAR_Y);
        step(1);
        assertTrue(frameText().contains("And for goodness sake,"));
        move(720, BAR_Y);
        step(1);
        assertTrue(frameText().contains("Release to Continue"));
        up(720, BAR_Y);
        step(1);
        assertEquals(GameState.PLAYING, state());
    }

    @Test
    public void theRunStartsWithAPartnerAtTheCentreAndHatchesOneWheneverNoneIsLeft() {
        startRun();
        assertEquals(1, group(Entity.Group.ENEMIES).size());
        Entity first = group(Entity.Group.ENEMIES).get(0);
        // The first partner starts within 20 px of the centre of the 720 by 1280 field.
        assertTrue(first.body.distanceTo(360, 640) < 20);
        first.die();
        // die() removes the partner at once, and the next step hatches a new one because none is
        // left.
        assertEquals(0, group(Entity.Group.ENEMIES).size());
        step(1);
        assertEquals(1, group(Entity.Group.ENEMIES).size());
        assertNotSame(first, group(Entity.Group.ENEMIES).get(0));
    }

    @Test
    public void batchesHatchAwayFromTheNewPlayerAfterARetryAndItemsComeOnlyOnceTheFieldLacksThem() {
        startRun();
        // Sent off the top edge: one step ends the run, and 24 more let the arc fill so that Retry
        // at (360, 400) takes effect.
        player().orient(360, -10, 0);
        step(1);
        step(24);
        tap(360, 400);
        drag(0, 720);
        Player player = player();
        SpawnSystem spawnSystem = spawnSystem();
        int count = group(Entity.Group.ENEMIES).size();
        // Updated directly, without frames, until a batch of partners hatches; no item comes with
        // that batch.
        while (group(Entity.Group.ENEMIES).size() == count) {
            spawnSystem.update();
        }
        List<Entity> items = group(Entity.Group.ITEMS);
        assertEquals(0, items.size());
        count = group(Entity.Group.ENEMIES).size();
        while (group(Entity.Group.ITEMS).isEmpty()) {
            spawnSystem.update();
        }
        // The list taken while the group was empty sees the items spawned since.
        assertFalse(items.isEmpty());
        // The item hatched without any more partners.
        assertEquals(count, group(Entity.Group.ENEMIES).size());

        // After 4000 updates more than 30 entities exist, and each lies more than six body radii
        // from the retried player.
        for (int i = 0; i < 4000; i++) {
            spawnSystem.update();
        }
        List<Entity> spawned = new ArrayList<>(group(Entity.Group.ENEMIES));
        spawned.addAll(group(Entity.Group.ITEMS));
        assertTrue(spawned.size() > 30);
        for (Entity entity : spawned) {
            assertTrue(player.body.distanceTo(entity) > player.body.radius() * 6);
        }
    }

    @Test
    public void aRelaunchedOrRecreatedGameStartsItsNextRunWithOnePlayerAndOnePartner() {
        startRun();
        relaunch();
        startRun();
        assertEquals(1, group(Entity.Group.PLAYERS).size());
        assertEquals(1, group(Entity.Group.ENEMIES).size());

        controller.recreate();
        game = controller.get();
        startRun();
        assertEquals(1, group(Entity.Group.PLAYERS).size());
        assertEquals(1, group(Entity.Group.ENEMIES).size());
    }

    @Test
    public void aRetryStartsAgainFromTheFirstBatchSize() throws Exception {
        startRun();
        // Read by reflection: it is 2 when a run starts and grows as the run goes on.
        Field maxBatchSize = SurvivalSpawnSystem.class.getDeclaredField("maxBatchSize");
        maxBatchSize.setAccessible(true);
        SpawnSystem spawnSystem = spawnSystem();
        while (maxBatchSize.getInt(spawnSystem) == 2) {
            spawnSystem.update();
        }
        player().orient(360, -10, 0);
        step(1);
        step(24);
        tap(360, 400);
        assertEquals(GameState.INTRO, state());
        // After Retry, the new run's spawn system is back at 2.
        assertEquals(2, maxBatchSize.getInt(spawnSystem()));
    }

    @Test
    public void batchesKeepHatchingInALongRun() {
        startRun();
        SpawnSystem spawnSystem = spawnSystem();
        // About 20 minutes of play: by then batches are large and their waits short.
        for (int i = 0; i < 40000; i++) {
            spawnSystem.update();
        }
        int count = group(Entity.Group.ENEMIES).size() + group(Entity.Group.ITEMS).size();
        for (int i = 0; i < 100; i++) {
            spawnSystem.update();
        }
        // Even this late, 100 more updates still add entities.
        assertTrue(group(Entity.Group.ENEMIES).size() + group(Entity.Group.ITEMS).size() > count);
    }

    @Test
    public void eachPartnerCarriesHivByChance() {
        startRun();
        boolean[] seen = new boolean[2];
        for (int i = 0; i < 40; i++) {
            // Across 40 spawned partners, both HIV statuses are expected to turn up.
            seen[((Partner) spawn(2, 100 + i * 10, 100)).hasHIV() ? 1 : 0] = true;
        }
        assertTrue(seen[0] && seen[1]);
    }

    @Test
    public void safeSexScoresOneOrThreeWhileProtectedAndTheScoreCountsUpAtTheTop() {
        startRun();
        parkFirstPartner();
        GameSteps.CountingSound sex = new GameSteps.CountingSound();
        Assets.sexSound = sex;
        // A clean partner on an unprotected player scores 1, and 1 is drawn.
        cleanPartner(0);
        step(1);
        assertEquals(1, sex.plays);
        assertTrue(frameText().contains("1"));

        // Protected: 3, then the condom is used up and the next clean partner scores 1.
        spawn(3, player().body.x, player().body.y);
        cleanPartner(0);
        cleanPartner(10);
        step(2);
        assertEquals(3, sex.plays);
        step(4);
        // 1 + 3 + 1 is 5, which is shown once the count-up has run for the extra steps.
        assertTrue(frameText().contains("5"));
    }

    @Test
    public void deathShowsScoreAndBestAndABeatenBestIsKeptForTheNextRunAndARelaunch() {
        startRun();
        parkFirstPartner();
        // 3 points still counting up when an infected partner kills.
        spawn(3, player().body.x, player().body.y);
        cleanPartner(0);
        spawn(2, player().body.x + 10, player().body.y);
        ((Partner) group(Entity.Group.ENEMIES).get(2)).setHIVStatus(true);
        step(2);
        assertEquals(GameState.COMPLETE, state());
        // Best shows the previous best of 0, while the new best of 3 is saved on the game.
        assertTrue(frameText().containsAll(Arrays.asList("Score: 3", "Best: 0", "New high score!", "Retry", "Menu")));
        assertEquals(3, ((HIVGame) game).getHighScore());
        for (int i = 0; i < 5; i++) {
            // Death stops every link sound.
            assertFalse(Assets.connectionSounds[i].isPlaying());
        }
        // While the arc fills, the bar waits and a tap on Retry does nothing.
        tap(360, 400);
        assertEquals(GameState.COMPLETE, state());
        step(24);
        tap(360, 400);
        assertEquals(GameState.INTRO, state());
        assertTrue(frameText().contains("Survival Mode"));
        drag(0, 720);
        // The next run ends at once so its results show the saved best.
        player().orient(360, -10, 0);
        step(1);
        List<String> text = frameText();
        assertTrue(text.containsAll(Arrays.asList("Score: 0", "Best: 3")));
        assertFalse(text.contains("New high score!"));
        // (360, 880) is Menu on the survival results.
        tap(360, 880);
        assertTrue(screen() instanceof MainMenuScreen);

        relaunch();
        // The best score is kept after a relaunch.
        startRun();
        player().orient(360, -10, 0);
        step(1);
        assertTrue(frameText().contains("Best: 3"));
    }
}
