/*
 * Plays story levels end to end through simulated touches, frame steps and events posted on
 * EventManager. A level starts from the main menu when the player taps STORY, and a level number
 * once one is unlocked, and then turns the rotator a full circle. Entities are added by posting a
 * PreSpawnEvent and then taking the newest member of the matching entity group. Sounds in Assets
 * are replaced by counters so a test can see what played, and outcomes are read from the gameplay
 * state and the text the last frame drew.
 */
package com.veldenor.projecthiv.entity;

import static org.junit.Assert.*;

import com.veldenor.framework.event.EventManager;
import com.veldenor.projecthiv.Assets;
import com.veldenor.projecthiv.GameSteps;
import com.veldenor.projecthiv.GameplayScreen.GameState;
import com.veldenor.projecthiv.HIVGame;
import com.veldenor.projecthiv.MainMenuScreen;
import com.veldenor.projecthiv.event.DrifterDeathEvent;
import com.veldenor.projecthiv.event.FinishDrugEvent;
import com.veldenor.projecthiv.event.LevelCompleteEvent;
import com.veldenor.projecthiv.event.PreSpawnEvent;
import com.veldenor.projecthiv.event.PreSpawnListener;
import com.veldenor.projecthiv.event.RelationshipEvent;
import com.veldenor.projecthiv.event.RelationshipListener;
import com.veldenor.projecthiv.event.SexEvent;

import org.junit.Test;
import org.robolectric.shadows.ShadowCanvas;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class StoryModeTest extends GameSteps {

    /** From the main menu: STORY with nothing unlocked, then a full turn and release. */
    private void startLevelOne() {
        tap(360, 478);
        // Here 0 to 720 px is a full turn of 360 degrees.
        drag(0, 720);
    }

    /** With level 2 unlocked, from a new main menu: STORY, "2", a full turn and release. */
    private void startLevelTwo() {
        EventManager.notify(new LevelCompleteEvent(1));
        game.setScreen(game.getInitScreen());
        tap(360, 478);
        tap(220, 721);
        drag(0, 720);
        // Parked so the level's own partner cannot reach the player while a test places things.
        parkPartners();
    }

    /** The level's own partner is parked far off and still. */
    private void parkPartners() {
        for (Entity partner : enemies()) {
            // Stopped before it is moved, so it stays where orient puts it.
            partner.physics.stop();
            partner.orient(650, 80, 0);
        }
    }

    private List<Entity> enemies() {
        return player().entityManager.getEntityGroup(Entity.Group.ENEMIES);
    }

    private Entity spawn(int id, int x, int y, int angle, int relationship) {
        EventManager.notify(new PreSpawnEvent(id, x, y, angle, relationship));
        // Ids below 1 are players, 1 and 2 are enemies, and higher ids are items; for example, id
        // 4 lands in ITEMS and is cast to Needle further down.
        List<Entity> group = player().entityManager.getEntityGroup(
                id < 1 ? Entity.Group.PLAYERS : id < 3 ? Entity.Group.ENEMIES : Entity.Group.ITEMS);
        // Taken as the entity just spawned, which assumes that the event appends it to the end of
        // its group.
        Entity entity = group.get(group.size() - 1);
        if (entity instanceof Partner) {
            // Partners are stopped so they stay where they were spawned.
            entity.physics.stop();
        }
        return entity;
    }

    /** Something placed just ahead of the player, who heads up. */
    private Entity ahead(int id, int distance) {
        // Lower y is further up the screen, as the thrust test shows, so this lies distance px
        // ahead of a player heading 0.
        return spawn(id, player().body.x, player().body.y - distance, 0, 0);
    }

    @Test
    public void introTurnsPagesClampsAndOnlyAReleaseAtAFullCircleStartsTheLevel() {
        tap(360, 478);
        CountingSound transition = new CountingSound();
        Assets.transitionSound = transition;
        assertTrue(frameText().contains("Level 1"));
        // Dragging left from 0 would turn back 50 degrees, but the intro clamps the angle at 0.
        drag(720, 620);
        assertEquals(0, rotator().getAngle());

        // One touch held across three moves: 200 px is 100 degrees and turns a page, and 720 px
        // reaches the full circle.
        down(0, BAR_Y);
        step(1);
        move(200, BAR_Y);
        step(1);
        assertTrue(frameText().contains("Outlast them all."));
        move(720, BAR_Y);
        step(1);
        for (ShadowCanvas.TextHistoryEvent text : frameTexts()) {
            if (text.text.equals("Release to continue")) {
                // At a full circle the release prompt is drawn in this colour.
                assertEquals(0xFFF2C14E, text.paint.getColor());
            }
        }
        // The angle falls back to 350 degrees before the release, so the release does not start
        // the level.
        move(700, BAR_Y);
        step(1);
        up(700, BAR_Y);
        step(1);
        assertEquals(GameState.INTRO, state());
        assertEquals(0, transition.plays);

        // 350 and a whole width more clamps at 360.
        drag(0, 720);
        assertEquals(GameState.PLAYING, state());
        assertEquals(1, transition.plays);
        // Level one starts with two enemies and one item.
        assertEquals(2, enemies().size());
        assertEquals(1, player().entityManager.getEntityGroup(Entity.Group.ITEMS).size());
        // Once the level is playing, a 20 px drag turns 10 degrees.
        drag(0, 20);
        assertEquals(10, rotator().getAngle());
    }

    @Test
    public void playerThrustsTowardTheAngleAndLeavingTheScreenFailsTheLevel() {
        startLevelOne();
        Player player = player();
        int x = player.body.x;
        int y = player.body.y;
        // Angle 0 moves the player up: in 5 steps x stays the same and y falls by more than 15.
        step(5);
        assertEquals(x, player.body.x);
        assertTrue(player.body.y < y - 15);
        // 180 px is 90 degrees, after which x grows, so angle 90 points right.
        drag(0, 180);
        step(10);
        x = player.body.x;
        step(5);
        assertTrue(player.body.x > x + 20);

        // Heading right for long enough carries the player off the screen, which fails the level
        // and shows no Next button.
        step(80);
        assertEquals(GameState.COMPLETE, state());
        List<String> text = frameText();
        assertTrue(text.containsAll(Arrays.asList("Level Failed", "Replay", "Menu")));
        assertFalse(text.contains("Next"));
        // (360, 400) is Replay, which returns to the level's intro.
        tap(360, 400);
        assertEquals(GameState.INTRO, state());
        assertTrue(frameText().contains("Level 1"));
    }

    @Test
    public void spawnerHatchesItsBatchesAtTheEdgesAfterItsGraceAtItsIntervalUpToItsTotal() {
        List<int[]> spawns = new ArrayList<>();
        PreSpawnListener listener = (id, x, y, angle, relationship) -> spawns.add(new int[]{id, x, y});
        EventManager.subscribe(PreSpawnEvent.class, listener);
        // Traced by the asserts below: updates 1 to 4 hatch nothing, update 5 hatches two, updates
        // 6 to 8 hatch nothing, and update 9 hatches the third, after which the spawner is
        // depleted and hatches no more.
        Spawner spawner = new Spawner(1, 3, 2, 5, 4);
        for (int i = 0; i < 4; i++) {
            spawner.update();
        }
        assertEquals(0, spawns.size());
        spawner.update();
        assertEquals(2, spawns.size());
        for (int i = 0; i < 3; i++) {
            spawner.update();
        }
        assertEquals(2, spawns.size());
        spawner.update();
        assertEquals(3, spawns.size());
        assertTrue(spawner.isDepleted());
        for (int i = 0; i < 8; i++) {
            spawner.update();
        }
        assertEquals(3, spawns.size());
        for (int[] spawn : spawns) {
            assertEquals(1, spawn[0]);
            // Each spawn point lies on one edge of the 720 by 1280 field.
            assertTrue(spawn[1] == 0 || spawn[1] == 720 || spawn[2] == 0 || spawn[2] == 1280);
        }
    }

    @Test
    public void driftersDieAtTheEdgeAndTheLastOneCompletesLevelOne() {
        startLevelOne();
        // Copied, because the live group shrinks as drifters die.
        List<Entity> instant = new ArrayList<>(enemies());
        // Id 1 at x 6, heading 270, leaves past the left edge within 5 steps and is removed.
        Entity drifter = spawn(1, 6, 300, 270, 0);
        step(5);
        assertFalse(enemies().contains(drifter));
        // The two starting drifters are sent to an edge one after the other, and the level stays
        // in play until the second one dies.
        instant.get(0).orient(4, 384, 270);
        step(5);
        assertEquals(GameState.PLAYING, state());

        instant.get(1).orient(716, 600, 90);
        step(5);
        assertEquals(GameState.COMPLETE, state());
        assertTrue(frameText().containsAll(
                Arrays.asList("Level Complete!", "Replay", "Next", "Menu", "You made it through.")));
        // (560, 755) is Next, which opens level 2's intro.
        tap(560, 755);
        assertEquals(GameState.INTRO, state());
        assertTrue(frameText().contains("Level 2"));
    }

    @Test
    public void completingALevelUnlocksTheNextForTheMenuAndAfterARelaunch() {
        startLevelOne();
        // Every starting drifter is put at the left edge heading out, so all of them die and the
        // level completes.
        for (Entity drifter : enemies()) {
            drifter.orient(4, drifter.body.y, 270);
        }
        step(5);
        // Completing level 1 counts one level as unlocked.
        assertEquals(1, ((HIVGame) game).getLevelsUnlocked());
        // (160, 755) is Menu.
        tap(160, 755);
        assertTrue(screen() instanceof MainMenuScreen);
        tap(360, 478);
        assertEquals(Arrays.asList("<-", "1", "2"), frameText().subList(0, 3));

        // The unlock is still there after the game restarts.
        relaunch();
        tap(360, 478);
        assertEquals(Arrays.asList("<-", "1", "2"), frameText().subList(0, 3));
    }

    @Test
    public void partnersBounceWarmWhileLinkedPuffAtEachStageAndCoolWithoutALink() {
        startLevelOne();
        int[] promotedDemoted = new int[2];
        // Counts promotions and demotions from RelationshipEvents.
        EventManager.subscribe(RelationshipEvent.class, new RelationshipListener() {
            public void relationshipPromoted(Entity entity) { promotedDemoted[0]++; }
            public void relationshipDemoted(Entity entity) { promotedDemoted[1]++; }
        });
        CountingSound puff = new CountingSound();
        Assets.puffSound = puff;

        Entity bouncer = spawn(2, 0, 300, 0, 0);
        // Pushed left from x 0, yet after 5 steps it is back inside past x 10, so the edge bounces
        // partners instead of removing them.
        bouncer.physics.velocityX = -4;
        step(5);
        assertTrue(bouncer.body.x > 10);
        bouncer.orient(700, 1200, 0);
        bouncer.physics.stop();

        Player player = player();
        // A partner within reach of the player makes the puff sound within 3 steps.
        Entity warming = spawn(2, player.body.x - 120, player.body.y - 60, 0, 72);
        step(3);
        assertEquals(1, puff.plays);
        // Spawned with the larger relationship value, this partner is promoted within 2 steps.
        Entity familiar = spawn(2, player.body.x + 120, player.body.y - 60, 0, 297);
        step(2);
        assertEquals(1, promotedDemoted[0]);

        // Both partners are moved out of reach: there is no demotion after 70 steps and one after
        // 80.
        warming.orient(700, 1100, 0);
        familiar.orient(700, 1000, 0);
        step(70);
        assertEquals(0, promotedDemoted[1]);
        step(10);
        assertEquals(1, promotedDemoted[1]);
        // A demotion does not end level one.
        assertEquals(GameState.PLAYING, state());
    }

    @Test
    public void linksToTheNearestFiveSlowAndHealWithSoundsByDistanceThatStopWhenTheyBreakAndAtTheEnd() {
        startLevelOne();
        step(10);
        Player player = player();
        int hitPoints = player.health.getHitPoints();
        int y = player.body.y;
        // Unlinked, each step here costs 1 hit point and moves the player 6 px, so 5 steps give 5
        // and 30.
        step(5);
        assertEquals(hitPoints - 5, player.health.getHitPoints());
        assertEquals(30, y - player.body.y);

        int x = player.body.x;
        y = player.body.y;
        List<Entity> partners = new ArrayList<>();
        // At spawn the distances are about 102, 108, 142, 156, 150 and 190 px, so the last partner
        // is the one left out of the five links.
        int[][] offsets = {{-100, 20}, {100, 40}, {-110, 90}, {120, 100}, {0, 150}, {0, 190}};
        for (int[] offset : offsets) {
            partners.add(spawn(2, x + offset[0], y + offset[1], 0, 0));
        }
        step(2);
        hitPoints = player.health.getHitPoints();
        y = player.body.y;
        step(1);
        // Linked, one step heals 4 hit points and moves the player only 3 px instead of 6.
        assertEquals(hitPoints + 4, player.health.getHitPoints());
        assertEquals(3, y - player.body.y);
        for (int i = 0; i < 5; i++) {
            assertTrue(Assets.connectionSounds[i].isPlaying());
        }
        // Volume falls with distance: the first entry of players has a higher left volume than the
        // fifth.
        assertTrue(players.get(0).getLeftVolume() > players.get(4).getLeftVolume());

        for (Entity partner : partners) {
            partner.orient(700, 1250, 0);
        }
        // Every link breaks within one step, and its sound stops.
        step(1);
        for (int i = 0; i < 5; i++) {
            assertFalse(Assets.connectionSounds[i].isPlaying());
        }
        // A single partner 100 px away links again and restarts the first sound.
        partners.get(0).orient(player.body.x - 100, player.body.y, 0);
        step(1);
        assertTrue(Assets.connectionSounds[0].isPlaying());

        // A drifter on the player ends the level, and the ending stops the link sound.
        spawn(1, player.body.x, player.body.y, 0, 0);
        step(1);
        assertEquals(GameState.COMPLETE, state());
        assertFalse(Assets.connectionSounds[0].isPlaying());
    }

    @Test
    public void aCleanNeedleHealsAndDisorientsUntilItWearsOffAndABloodyOneKills() {
        startLevelOne();
        CountingSound heroin = new CountingSound();
        Assets.heroinSound = heroin;
        Player player = player();
        // After 20 unlinked steps the player has lost hit points, so a heal can show.
        step(20);
        int hitPoints = player.health.getHitPoints();
        // Id 4 is a needle, and one spawned on its own is clean.
        ahead(4, 40);
        step(3);
        assertEquals(1, heroin.plays);
        assertTrue(player.isDisoriented());
        assertTrue(player.health.getHitPoints() > hitPoints);
        // The effect lasts past 120 steps but is gone by 125; its end finishes the drug, which
        // completes level one.
        step(120);
        assertEquals(GameState.PLAYING, state());
        step(5);
        assertFalse(player.isDisoriented());
        assertEquals(GameState.COMPLETE, state());

        tap(360, 400);
        drag(0, 720);
        // A needle and a drifter are spawned on the same point, and after one step the needle is
        // no longer clean.
        Needle needle = (Needle) spawn(4, 600, 300, 0, 0);
        Entity drifter = spawn(1, 600, 300, 180, 0);
        step(1);
        assertFalse(needle.isClean());
        // The drifter is moved far away so that only the needle reaches the player.
        drifter.orient(700, 1250, 180);
        needle.orient(player().body.x, player().body.y - 40, 0);
        step(3);
        assertEquals(GameState.COMPLETE, state());
        assertTrue(frameText().contains("Level Failed"));
    }

    @Test
    public void aCondomProtectsForAWhileAndWithoutOneContactKills() {
        startLevelOne();
        CountingSound condom = new CountingSound();
        Assets.condomSound = condom;
        // Id 3 is a condom: picking it up plays its sound and protects the player.
        ahead(3, 40);
        step(3);
        assertEquals(1, condom.plays);
        assertTrue(player().isProtected());
        // One item is left, level one's own, so the condom was taken off the field.
        assertEquals(1, player().entityManager.getEntityGroup(Entity.Group.ITEMS).size());
        step(120);
        // Protection is gone within 120 steps, so the drifter's contact below fails the level.
        assertFalse(player().isProtected());

        ahead(1, 40);
        step(3);
        assertTrue(frameText().contains("Level Failed"));
    }

    @Test
    public void safeSexCompletesTheLastLevelAndUnprotectedSexKills() {
        // Level 2 is the last level, and the helper has parked its partners.
        startLevelTwo();
        CountingSound sex = new CountingSound();
        Assets.sexSound = sex;
        // A condom first, then a partner 60 px ahead: the sex sound plays once, the condom is used
        // up, and the journey completes with no Next button.
        ahead(3, 40);
        step(3);
        ahead(2, 60);
        step(5);
        assertEquals(1, sex.plays);
        assertFalse(player().isProtected());
        List<String> text = frameText();
        assertTrue(text.containsAll(Arrays.asList("Journey Complete!", "Replay", "Menu", "Close, and safe.")));
        assertFalse(text.contains("Next"));

        tap(360, 400);
        drag(0, 720);
        parkPartners();
        // Without a condom the same contact plays no sex sound and fails the level.
        ahead(2, 60);
        step(5);
        assertEquals(1, sex.plays);
        assertTrue(frameText().contains("Level Failed"));
    }

    @Test
    public void eachFlagEndsTheLevelOnlyWhereTheLevelTurnsItOn() {
        startLevelOne();
        // Level one ends neither on relationship changes nor on sex, but it does end on a finished
        // drug.
        EventManager.notify(new RelationshipEvent(player(), true));
        EventManager.notify(new SexEvent(player(), player()));
        EventManager.notify(new RelationshipEvent(player(), false));
        assertEquals(GameState.PLAYING, state());
        EventManager.notify(new FinishDrugEvent());
        assertEquals(GameState.COMPLETE, state());

        tap(560, 755);
        drag(0, 720);
        // Level 2 ignores a drifter death and a finished drug, and a promotion completes the
        // journey.
        EventManager.notify(new DrifterDeathEvent(null));
        EventManager.notify(new FinishDrugEvent());
        assertEquals(GameState.PLAYING, state());
        EventManager.notify(new RelationshipEvent(player(), true));
        assertTrue(frameText().contains("Journey Complete!"));

        tap(360, 400);
        drag(0, 720);
        // On level 2 a demotion fails the level.
        EventManager.notify(new RelationshipEvent(player(), false));
        assertTrue(frameText().contains("Level Failed"));
    }
}
