/*
 * Runs the game's playing screen. handleCommand sets up each screen state (menu, level intro,
 * gameplay, pause, dialog, and the win and loss messages), updateLogic advances the simulation by
 * one tick, and renderScene draws the result. All game state is static and shared: entities holds
 * 13 shorts per object, entityTimers holds 4 longs per object in the same order, effects holds 6
 * ints per effect, and timers holds the deadlines that several methods read. A level starts in
 * loadLevel, which puts the hero at index 0 and the aim at index 1, and then drawBackdrop paints
 * the still background that every frame copies. Each tick spawns enemies by the rules in
 * levelTable, moves and bounces every object, resolves hits, and decides whether the level is won
 * or lost; progress is written to a record store between levels.
 */
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

import javax.microedition.lcdui.Graphics;
import javax.microedition.rms.RecordStore;

/**
 * The states 3 (level intro message), 7 (level won), 8 (level complete message) and 9 (final
 * message) are used as bare numbers in handleCommand, renderScene and updateLogic, next to the
 * named constants below.
 */
public final class GameScreen extends BaseCanvas {

   
	//--------------------------------------------------------------------
	//Stałe
	//--------------------------------------------------------------------
	private static final int  STATE_MENU = 0;
	/**
	 * In this state the hero walks in from the left and the level's logic already runs, so spawns,
	 * quake and air strike timers are live before play starts.
	 */
	private static final int  STATE_NEWLEVEL = 2;
	private static final int  STATE_GAMEPLAY = 5;
    /**
     * Entered from updateLogic when the shot that takes power from positive to zero or below
     * lands.
     */
    private static final int  STATE_GAMEOVER = 6;
    private static final int  STATE_PAUSE = 10;
    private static final int  STATE_DIALOG = 11;
    /**
     * Name of the record store that holds saved progress. Whether it exists decides if the menu
     * offers continue, and also whether opening the menu the first time goes straight into a new
     * game.
     */
    private static final String PROGRESS_RECORD = "ATRG";
    
 
    //postępy gracza
    private static int level = 1;
    /**
     * Kills made in the current level. loadLevel resets it, and winning adds it to totalKills.
     * Units 6 and 7 that blow themselves up also count here, besides enemies killed by shots or
     * damaging effects.
     */
    private static int levelKills = 0;
    /**
     * Score earned since loadLevel. It is subtracted from score when the hero runs out of power,
     * so a retry starts from the score held before the level.
     */
    private static int levelScore = 0;
    /**
     * Coins earned since loadLevel, taken back from coins on game over in the same way as
     * levelScore.
     */
    public static int coinsThisRun = 0; 
    /**
     * Number of enemies of each unit type 0-7 spawned in this level. It is compared with the
     * per-type quota in levelTable columns 2-9 when the next enemy is chosen.
     */
    private static int[] typeCounts;
    //------------------------------------------------------------------
    //Dane gry
    // -----------------------------------------------------------------
    public static int power = 0;
    /**
     * loadLevel sets power and maxPower to 120. drawStack shows power as six icons of 20 each, and
     * event 3 refills half of this value.
     */
    public static int maxPower = 0;
    /**
     * Quake shots still to fire. onEvent(5) sets it to 5 and each spawnQuakeShot call uses one;
     * the screen stops shaking on the first tick after it reaches zero.
     */
    private static int quakeTicks = 0;
    /**
     * Air strike shots still to fire, set to 5 by onEvent(2) and counted down by
     * spawnAirStrikeShot on the deadline held in timers[10].
     */
    private static int airStrikeTicks = 0;
    /**
     * Layout of the backdrop, filled by loadLevel and read by drawBackdrop and renderScene: [0]
     * background kind 0-2, [1] top strip sprite, [2] lower strip sprite (-1 draws nothing), [3]
     * decoration count, then one triple of sprite, x and y per decoration.
     */
    private static int[] levelSetup = null;
    /**
     * Visual effects, 6 ints each, laid out as described on addEffect. updateLogic removes the
     * animated ones when their animation ends, and renderScene draws them in two passes around the
     * entities.
     */
    private static int[] effects = null;
    
    //tablica shortów określająca obiekty w grze
    //nr 0 - sprite
    //nr 1,2 - pozycja x,y
    //nr 3 - parametry ruchu (4 niskie bity - prędkość, reszta - kąt w stopniach)
    //nr 4,5 - przeznaczone do odejmowania roundingu (jeśli ruch jest do 100)
    //nr 6 - typ obiektu (-1 - player)
    //nr 7 - życie / obrażenia
    //nr 8,9 - czas startu animacji
    //nr 10 - indeks (tor, rodzaj)
    //nr 11,12 - stan ataku
    private static short[] entities = null;
    /**
     * Four longs per entity, kept parallel to entities by addEntity and removeEntity: [0] end of
     * an idle pause before attacking, [1] end of a hit stun, [2] earliest time of the next attack
     * step, [3] an attack-animation flag or tick counter.
     */
    private static long[] entityTimers = null;
    /**
     * Three shorts per shot kind; the kind is the row index that spawnShot receives and stores in
     * slot 10. The third column becomes slot 7, which is the power the shot costs when it lands
     * and the damage it deals once it is turned back. Row 7 is used by the quake and air strike
     * shots, and row 10 by the beam.
     */
    private static final short[] projectileTable = new short[] { //tablica strzałów
    		//sprite,prędkość,życie
    		Sprites.animSprite(49),6,5,	//0
    		Sprites.animSprite(49),6,10,	//1
    		Sprites.animSprite(49),5,30,	//2
    		Sprites.animSprite(52),6,20,	//3
    		Sprites.animSprite(17),6,40,	//4
    		Sprites.animSprite(51),6,15,	//5
    		Sprites.animSprite(36),6,50,	//6
    		Sprites.animSprite(62),5,20,	//7
    		Sprites.animSprite(51),6,30,	//8
    		Sprites.animSprite(50),6,20,	//9
    		Sprites.frameSprite(163),6,20	//10
    		
    };
    /**
     * Five shorts per boss. Column 3 is written while the game runs to mark that the boss has
     * appeared, so only the array reference is constant, not its contents.
     */
    private static final short[] bossTable = new short[] {
    	//sprite,prędkość,życie,czy się pojawił,pocisk
    	Sprites.animSprite(58),3,200,0,2, //0
    	Sprites.animSprite(56),3,350,0,9, //1
    	Sprites.animSprite(66),10,450,0,9 //2

    };
    /**
     * Four shorts per enemy unit; an enemy's type is 2 + unit. The points column is also passed to
     * spawnEnemy as the unit's starting life. Code further down reaches related sprites by offsets
     * from the first column: +1 for the falling and attack pose, +2 for firing, +3 for the hit
     * stun, and +4 and above for idle animations.
     */
    private static final short[] unitTable = new short[] {
    	//sprite, prędkość, pocisk, punkty
    	Sprites.animSprite(8),3,	0,	10, //0
    	Sprites.animSprite(0),3,	1,	15, //1
    	Sprites.animSprite(18),3,3,	15, //2
    	Sprites.animSprite(26),3,2,	20, //3
    	Sprites.animSprite(37),3,5,	20, //4
    	Sprites.animSprite(68),3,5,	1000, //5
    	Sprites.animSprite(16),3,4,	10, //6
    	Sprites.animSprite(34),3,6,	20 //7
    };
    //tablica wypełniona levelami
    //typ[0=zabójstwa|1=czas], zabójstwa/minuty, liczby jednostek 0-7, max wrogów naraz, -, opóźnienie ataku
    private static final short[] levelTable = new short[] {
    	0, 10, 5, 5, 0, 0, 0, 0, 0, 0, 3, 5, 10, 0, 17, 7, 7, 3, 0, 0, 0, 0, 0, 3, 6, 10,
    	1, 2, 20, 20, 10, 0, 0, 0, 0, 0, 4, 6, 9, 0, 25, 10, 5, 10, 0, 0, 0, 0, 0, 3, 6, 9, 0, 50, 15, 15, 10, 10,
    	0, 0, 0, 0, 4, 5, 8, 1, 3, 10, 20, 20, 30, 0, 0, 0, 0, 5, 5, 5, 0, 40, 0, 0, 0, 20, 20, 0, 0, 0, 4, 6, 6, 0,
    	50, 10, 0, 15, 15, 10, 0, 0, 0, 6, 10, 7, 1, 4, 0, 20, 15, 15, 15, 0, 10, 10, 5, 10, 7, 0, 60, 0, 0, 15, 30,
    	15, 0, 0, 0, 6, 10, 4, 0, 45, 10, 0, 10, 10, 10, 0, 5, 0, 5, 10, 6, 0, 60, 10, 10, 10, 10, 10, 0, 10, 0, 5,
    	10, 5, 0, 75, 15, 10, 10, 15, 10, 0, 10, 5, 6, 10, 5, 1, 5, 40, 50, 50, 30, 20, 0, 50, 10, 6, 5, 5, 0, 85,
    	10, 10, 15, 15, 15, 0, 10, 10, 5, 5, 5, 0, 95, 10, 10, 15, 15, 20, 0, 10, 15, 5, 5, 4, 0, 100, 15, 15, 20,
    	15, 15, 0, 10, 10, 5, 6, 4, 1, 8, 50, 50, 70, 60, 70, 0, 50, 50, 4, 6, 3, 0, 110, 15, 15, 20, 20, 20, 0, 15,
    	15, 5, 6, 3, 0, 1, 0, 0, 0, 0, 0, 1, 0, 0, 1, 5, 1
    };
    /**
     * Six rectangles of four ints (left, top, right, bottom), rebuilt by initLaneZones each time
     * gameplay is entered. updateLogic checks them to find lanes that already have an enemy in
     * them.
     */
    private static int[] laneZones;
    //środowisko gry
   private static boolean running = false;
   /**
    * While this is false, the level cannot end even after its goal is met. Boss levels start
    * false, and killing the boss sets it back to true.
    */
   private static boolean levelCanEnd = true;
   /**
    * Turned on by the quake event and off once quakeTicks reaches zero. While on, renderScene
    * jitters every layer each frame.
    */
   private static boolean shaking = false;
    /**
     * Kills over the whole run. resetProgress clears it, winning a level adds to it, and the save
     * record stores it.
     */
    private static int totalKills = 0;
    /**
     * Play time over the whole run in seconds. Winning a level adds that level's span since
     * timers[0].
     */
    private static long playSeconds = 0L;
    private static int score = 0;
    /**
     * Coins are public and are not written to the save record, so they survive only as long as the
     * program runs.
     */
    public static int coins = 0;
    
    /**
     * Shared deadlines in milliseconds. [0] is the level start, [1] doubles shot damage while
     * nonzero, power drops only after [2], [3] ends the slow-down, spawns wait for [4], [6] ends
     * the hero's powered state, [9] and [10] time the next quake and air strike shots, and [12]
     * times the boss attack. [13] and [14] hold when a dialog or a pause began.
     */
    public static long[] timers = new long[15];
    /**
     * Flags shared with the boss code and onEvent. [0], [2] and [3] mark that bosses 0, 1 and 2
     * are in their attack animation. [4] and [5] ask the next logic tick to start the 15 s
     * slow-down and the 20 s powered timer.
     */
    public static boolean[] triggers = new boolean[6];
    /**
     * Selects which of three attack patterns units fire from level 20 on. It is one shared value
     * that is rolled again after every such attack.
     */
    private static int attackPhase = 0;
    /**
     * Hex digits typed so far, collected by onKeyDown and compared with cheatKeys after each
     * digit; -1 means no input.
     */
    public static int cheatInput = -1;
    private static final int[] cheatKeys = { 1731543863, 965031989, 1953048183, 624309347 };
    /**
     * When on, updateLogic keeps power at maxPower every gameplay tick, and shots the hero turns
     * back deal 20 instead of 4.
     */
    private static boolean godMode = false;
    /**
     * animTime saved when play is paused and put back on resume, so animations continue from the
     * frame where they stopped.
     */
    private static int savedFrame;
    /**
     * Frames drawn since the last state command or onShow. updateLogic does nothing until it
     * reaches 3, and the pause screen stops redrawing after that count.
     */
    private static int idleTicks = 0;
    

    //------------------------------------------------------------------
    //Metody
    //----------------------------------------------------------------------------------------
    public final int handleCommand(int command) {
    	// Opening the menu before any game is running and with no saved progress skips the menu
    	// and starts a fresh game at level 1. The returned command tells the caller which state
    	// was actually entered.
    	if (command == STATE_MENU && !running && !Util.recordExists(PROGRESS_RECORD)) {
            resetProgress();
            command = STATE_NEWLEVEL;
        }

        switch (command) {
            case STATE_MENU:
                BaseCanvas.setSoftKeys(8, 0, 5, 21, -116, -1, -1);
                if (running) {
                    // Resume (-111) is offered only while a game is running, and continue (-112)
                    // only when a save exists; new game (-110) is always offered. onSoftKey
                    // handles all three ids.
                    BaseCanvas.addMenuItem((short) 0, (short) 2, (short) -111, 5);
                }
                if (Util.recordExists(PROGRESS_RECORD)) {
                    BaseCanvas.addMenuItem((short) 0, (short) 4, (short) -112, 5);
                }
                BaseCanvas.addMenuItem((short) 0, (short) 5, (short) -110, 5);
                break;
                
            case STATE_NEWLEVEL:
        		// loadLevel must come first, because drawBackdrop reads the levelSetup that
        		// loadLevel has just built.
        		loadLevel();
        		drawBackdrop();
            	BaseCanvas.scheduleState(2);
        		break;
            
            case 3: {
                BaseCanvas.setSoftKeys(8, 0, 1, -1, -1, 22, 5);
                // Rows of levelTable are 13 shorts long, and column 0 is the battle type. Levels
                // below 20 show message 31 for kill levels and 30 for timed ones, and level 20 and
                // above show 32.
                final short battleType = levelTable[(level - 1) * 13 + 0];
                final int textId = (level < 20) ? ((battleType == 0) ? 31 : 30) : 32;
                BaseCanvas.showMessage(textId, 0);
                break;
            }
                
            case STATE_GAMEPLAY: {
                // The backdrop and the lane zones are rebuilt every time this state is entered,
                // including on resume from pause or from a dialog.
                drawBackdrop();
                initLaneZones();
                final long currentTimeMillis = System.currentTimeMillis();
                // timers[0] is zero only right after loadLevel replaced the timers array, so this
                // is the level's first entry into gameplay and the level clock starts now.
                if (timers[0] == 0L) {
                    timers[0] = currentTimeMillis;
                    BaseCanvas.scheduleState(9);
                } else if (timers[14] != 0L) { // czas pauzy nie jest pusty
                    // On resume from pause, every running deadline is pushed back by the time
                    // spent paused so that no countdown runs out while the game is stopped. The
                    // last two slots hold the pause and dialog start times themselves and are left
                    // out. Example: a pause from 10 000 to 13 000 moves a spawn deadline of 11 000
                    // to 14 000.
                    final long pausedFor = currentTimeMillis - timers[14];
                    BaseCanvas.animTime = savedFrame;
                    for (int i = 0; i < timers.length - 2; ++i) {
                        if (timers[i] != 0L) {
                            timers[i] += pausedFor; // dodaj do czasów pozostałych ten pauzowy
                        }
                    }
                    timers[14] = 0L;
                } else if (timers[13] != 0L) {
                    // Returning from a dialog shifts the timers in the same way. animTime is not
                    // restored here, because the dialog case does not save it.
                    final long pausedFor = currentTimeMillis - timers[13];
                    for (int i = 0; i < timers.length - 2; ++i) {
                        if (timers[i] != 0L) {
                            timers[i] += pausedFor;
                        }
                    }
                    timers[13] = 0L;
                }
                // running lets the menu offer resume, and a new game from the menu clears it
                // through the -115 soft key.
                running = true;
                break;
            }
            case STATE_GAMEOVER:
            	// Clearing running hides resume in the menu, so after a loss only retry (-113) or
            	// the menu (-114) remain.
            	running = false;
        		BaseCanvas.setSoftKeys(8, 0, 1, 21, -114, 22, -113);
        		BaseCanvas.showMessage(34, 0);
        		break;
            // When the level is won, the hero stops, the level's kills and seconds are added to the
            // totals and its end is marked, also when a cheat code wins it.
            case 7:
            	running = false;
            	// entities[3] is the hero's packed heading; setting it to zero stops the hero
            	// before the walk-out animation.
            	entities[3] = 0;
            	totalKills += levelKills;
            	playSeconds += (System.currentTimeMillis() - timers[0]) / 1000L;
            	// Stamps the end of the level. getStatText(-5) subtracts timers[0] from this to
            	// report how long the level took.
            	timers[14] = System.currentTimeMillis();
            	break;
            case 8:
    			// Both commands raise level and save first: -117 then returns to the menu, and
    			// -118 starts the next level.
    			BaseCanvas.setSoftKeys(8, 0, 1, 21, -117, 22, -118);
    			BaseCanvas.showMessage(33, 0);
    			break;
            case 9:
    			// Shown after the last level; -115 sets level back to 1 and marks the run as over.
    			BaseCanvas.setSoftKeys(8, 0, 1, 21, -115, -1, -1);
    			BaseCanvas.showMessage(37, 0);
    			break;
            case STATE_PAUSE:
            	// Records when the pause began and the current animation frame; the gameplay case
            	// uses both to shift the timers and restore the frame on resume.
            	timers[14] = System.currentTimeMillis();
                savedFrame = BaseCanvas.animTime;
                break;
    		case STATE_DIALOG:
    			// The dialog start time is used on return in the same way as the pause start.
    			timers[13] = System.currentTimeMillis();
    			Dialog.open(0);
    			break;
    		default:
    			break;
        }
        // Every command resets idleTicks, so the new state draws a few frames before updateLogic
        // starts acting in it.
        idleTicks = 0;
        return command;
    }
////////// interfejs /////////////// metoda renderująca stan gry
    public final void renderScene(final Graphics graphics, final int state) {
        // Once the paused scene has been drawn a few times nothing changes, so rendering stops
        // until another command resets idleTicks.
        if (state == STATE_PAUSE && idleTicks > 3) {
            return;
        }
        ++idleTicks;
        // When the dialog covers the whole screen, the scene under it is not drawn; only the
        // dialog paint at the end runs.
        if (state != STATE_DIALOG || !Dialog.fullScreen) {
            int bgShakeX;
            int bgShakeY;
            int enemyShakeX;
            int enemyShakeY;
            int shakeX;
            int shakeY;
            // Each layer gets its own random jitter, with the widest bounds for the background,
            // narrower ones for enemies, and the narrowest for the hero, the aim and the HUD.
            if (shaking) {
                bgShakeX = 5 - Util.random(10);
                bgShakeY = 5 - Util.random(10);
                enemyShakeX = 3 - Util.random(6);
                enemyShakeY = 3 - Util.random(6);
                shakeX = 2 - Util.random(4);
                shakeY = 1 - Util.random(2);
            } else {
                bgShakeX = 0;
                bgShakeY = 0;
                enemyShakeX = 0;
                enemyShakeY = 0;
                shakeX = 0;
                shakeY = 0;
            }
            // The back buffer holds the still backdrop from drawBackdrop; copying it first also
            // wipes the previous frame.
            if (state != STATE_MENU && BaseCanvas.backBuffer != null) {
                graphics.setClip(0, 0, BaseCanvas.screenWidth, BaseCanvas.screenHeight);
                graphics.drawImage(BaseCanvas.backBuffer, bgShakeX, bgShakeY, 0);
            }
            // Level countdowns and kill counters are shown only during play and pause, not in the
            // intro, win or dialog states.
            final boolean showTimers = state == STATE_GAMEPLAY || state == STATE_PAUSE;
            switch (state) {
                case STATE_NEWLEVEL:
                case STATE_GAMEPLAY:
                case 7:
                case STATE_PAUSE:
                case STATE_DIALOG: {
                    final long currentTimeMillis = System.currentTimeMillis(); //pobierz czas bieżący
                    // Draws image 22 as a row 60 px above the bottom. The extra 5 px of width and
                    // offset cover the horizontal shake, so no gap shows at the edges.
                    drawTiledRow(graphics, 22, shakeX, BaseCanvas.screenHeight - 60, BaseCanvas.screenWidth + 5 + shakeX, 5 + shakeX);
                    if (effects != null) {
                        for (int i = 0; i < effects.length / 6; ++i) {
                        	if (effects[i * 6 + 5] == 1) {
                                Sprites.drawSprite(graphics, effects[i * 6 + 0], effects[i * 6 + 1], effects[i * 6 + 2], 0, effects[i * 6 + 3], BaseCanvas.screenRect, false);
                            }
                        }
                    }
                    //sortowanie obiektów po pozycji y (wrogowie), reszta na koniec
                    final int[] order = new int[entities.length / 13];
                    // Enemies (type above 1) are sorted by their y so that lower ones are drawn
                    // over higher ones. Every other object gets key 1000, so it ends up after the
                    // enemies and is drawn on top, as long as no enemy's y reaches 1000.
                    final int[] sortKeys = new int[entities.length / 13];
                    for (int i = 0; i < order.length; ++i) {
                        order[i] = i;
                        if (entities[i * 13 + 6] > 1) {
                            sortKeys[i] = entities[i * 13 + 2];
                        }
                        else {
                        	sortKeys[i] = 1000;
                        }
                    }
                    // A bubble sort that moves the index array along with the keys and stops after
                    // a pass with no swap. Because it swaps only on a strict greater-than, objects
                    // with equal keys keep their entity order.
                    boolean swapped = true;
                    while (swapped) {
                        swapped = false;
                        for (int j = 0; j < order.length - 1; ++j) {
                            if (sortKeys[j] > sortKeys[j + 1]) {
                                swapped = true;
                                final int tmpIndex = order[j];
                                final int tmpKey = sortKeys[j];
                                order[j] = order[j + 1];
                                sortKeys[j] = sortKeys[j + 1];
                                order[j + 1] = tmpIndex;
                                sortKeys[j + 1] = tmpKey;
                            }
                        }
                    }
                    if (entities != null) {
                        for (int k = 0; k < entities.length / 13; ++k) {
                            final int idx = order[k];
                            boolean flip = false;
                            int drawX;
                            int drawY;
                            // The aim (type -4) is not drawn at its own coordinates but at the
                            // hero's position from entities[1] and entities[2], 5 px higher and
                            // with the hero's shake, so it moves with the hero.
                            if (entities[idx * 13 + 6] == -4) {
                                drawX = entities[1] + shakeX;
                                drawY = entities[2] - 5 + shakeY;
                            }
                            else {
                                drawX = entities[idx * 13 + 1];
                                drawY = entities[idx * 13 + 2];
                            }
                            // Enemies other than unit 5 (type 7), and the boss as well, are
                            // mirrored when their heading angle is 180 and take the enemy shake.
                            if ((entities[idx * 13 + 6] > 1 && entities[idx * 13 + 6] != 7) || entities[idx * 13 + 6] == -5) {
                                if (entities[idx * 13 + 3] >> 4 == 180) {
                                    flip = true;
                                }
                                drawX += enemyShakeX;
                                drawY += enemyShakeY;
                            }
                            if (entities[idx * 13 + 6] == -1) {
                                drawX += shakeX;
                                drawY += shakeY;
                            }
                            // The animation start time is rebuilt from two shorts: slot 8 holds
                            // the low 16 bits and slot 9 the high bits.
                            Sprites.drawSprite(graphics, entities[idx * 13 + 0], drawX, drawY, 0, entities[idx * 13 + 8] | entities[idx * 13 + 9] << 16, BaseCanvas.screenRect, flip);
                        }
                    }
                    // The foreground strip, image 23, is drawn after the entities so it sits in
                    // front of anything near the bottom edge.
                    drawTiledRow(graphics, 23, shakeX, BaseCanvas.screenHeight - Sprites.getImageHeight(23), BaseCanvas.screenWidth + 5 + shakeX, 5 + shakeX);
                    Sprites.drawFrame(graphics, 63, 120 + shakeX, BaseCanvas.screenHeight - Sprites.getSpriteHeight(23) + 5, 0, false, BaseCanvas.screenRect);
                    if (levelSetup[0] == 0) {
                        // Frame 65 is shown below half power and frame 64 otherwise. With maxPower
                        // 120, power 59 shows 65 and power 60 shows 64.
                        if (power < maxPower / 2) {
                            Sprites.drawFrame(graphics, 65, BaseCanvas.screenWidth / 4 + 5 + shakeX, BaseCanvas.screenHeight - Sprites.getSpriteHeight(23) / 3 + 5, 0, false, BaseCanvas.screenRect);
                        }
                        else {
                        	Sprites.drawFrame(graphics, 64, BaseCanvas.screenWidth / 4 + 5 + shakeX, BaseCanvas.screenHeight - Sprites.getSpriteHeight(23) / 3 + 5, 0, false, BaseCanvas.screenRect);
                        }
                    }
                    else if (power < maxPower / 2) {
                        Sprites.drawFrame(graphics, 65, BaseCanvas.screenWidth / 4 + 5 + shakeX, BaseCanvas.screenHeight - Sprites.getSpriteHeight(23) / 3 + 5, 0, false, BaseCanvas.screenRect);
                    }
                    else {
                    	Sprites.drawFrame(graphics, 64, BaseCanvas.screenWidth / 4 + 5 + shakeX, BaseCanvas.screenHeight - Sprites.getSpriteHeight(23) / 3 + 5, 0, false, BaseCanvas.screenRect);
                    }
                    // Coins are shown as icons of 15 each, running right from the left edge. Power
                    // is shown mirrored from the right edge, in icons of 20.
                    drawStack(graphics, 5, 0, BaseCanvas.screenHeight - Sprites.getSpriteHeight(3) - 8, coins, 15, 36, false);
                    drawStack(graphics, 3, BaseCanvas.screenWidth, BaseCanvas.screenHeight - Sprites.getSpriteHeight(5) - 8, power, 20, 40, true);
                    if (effects != null) {
                        for (int i = 0; i < effects.length / 6; ++i) {
                            if (effects[i * 6 + 5] != 1) {
                                Sprites.drawSprite(graphics, effects[i * 6 + 0], effects[i * 6 + 1], effects[i * 6 + 2], 0, effects[i * 6 + 3], BaseCanvas.screenRect, false);
                            }
                        }
                    }
                    if (timers != null && showTimers) {
                        if (levelTable[(level - 1) * 13 + 0] == 1) {
                            // Timed levels count down from timers[0] plus the level's minutes.
                            // Example: level 3 (2 minutes), 45 s after the start, has 75 000 ms
                            // left and is drawn as 0:01:15, with icon 296 placed just left of the
                            // text.
                            final int timeWidth = drawTime(graphics, timers[0] + levelTable[(level - 1) * 13 + 1] * 60000 - currentTimeMillis, BaseCanvas.screenWidth - 2, 5, 6, true);
                            Sprites.drawStatic(graphics, 296, BaseCanvas.screenWidth - 5 - timeWidth - 2, 5, 10, BaseCanvas.screenRect, false);
                        }
                        else if (level < 20) {
                            // Kill levels show how many kills are still needed. Example: level 1
                            // has a goal of 10, so after 4 kills it shows 6; once the count
                            // reaches 0, only the case below it can draw anything.
                            if (levelTable[(level - 1) * 13 + 1] - levelKills > 0) {
                                final byte[] text = TextRenderer.encode("" + (levelTable[(level - 1) * 13 + 1] - levelKills));
                                TextRenderer.drawText(graphics, text, BaseCanvas.screenWidth - 5, 5, 6, BaseCanvas.screenRect, 0);
                                Sprites.drawStatic(graphics, 297, BaseCanvas.screenWidth - 5 - TextRenderer.textWidth(text, 0, text.length, 0) - 2, 5, 10, BaseCanvas.screenRect, false);
                            }
                            else if (!levelCanEnd) {
                                // Entity 2's life is at 2*13+7 = 33. spawnBoss inserts with
                                // place 1, so a fresh boss lands at index 2 and this shows its
                                // remaining life while the level waits for it.
                                TextRenderer.drawText(graphics, TextRenderer.encode("" + entities[33]), BaseCanvas.screenWidth - 5, 5, 6, BaseCanvas.screenRect, 0);
                            }
                        }
                        else if (entities.length / 13 >= 3) {
                            // From level 20 on, the life held in entity 2's slot is shown whenever
                            // at least three entities exist.
                            TextRenderer.drawText(graphics, TextRenderer.encode("" + entities[33]), BaseCanvas.screenWidth - 5, 5, 6, BaseCanvas.screenRect, 0);
                        }
                        // While the 20 s powered state (timers[6]) and the 15 s slow-down
                        // (timers[3]) are running, each shows an icon with its remaining time in
                        // the short time format.
                        if (timers[6] - currentTimeMillis > 0L) {
                            Sprites.drawStatic(graphics, 9, 10, 10, 3, BaseCanvas.screenRect, false);
                            drawTime(graphics, timers[6] - currentTimeMillis, 20, 10, 4, false);
                        }
                        if (timers[3] - currentTimeMillis > 0L) {
                            Sprites.drawStatic(graphics, 12, 10, 24, 3, BaseCanvas.screenRect, false);
                            drawTime(graphics, timers[3] - currentTimeMillis, 20, 24, 4, false);
                        }
                    }
                    if (state == STATE_GAMEPLAY) {
                        TextRenderer.drawString(graphics, 23, BaseCanvas.screenWidth, BaseCanvas.screenHeight, 10, BaseCanvas.screenRect, 0);
                        TextRenderer.drawString(graphics, 19, 0, BaseCanvas.screenHeight, 8, BaseCanvas.screenRect, 0);
                    }
                    else if (state == STATE_PAUSE) {
                        TextRenderer.drawString(graphics, 23, BaseCanvas.screenWidth / 2, BaseCanvas.screenHeight / 2, 5, BaseCanvas.screenRect, 0);
                        TextRenderer.drawString(graphics, 21, 0, BaseCanvas.screenHeight, 8, BaseCanvas.screenRect, 0);
                        TextRenderer.drawString(graphics, 18, BaseCanvas.screenWidth, BaseCanvas.screenHeight, 10, BaseCanvas.screenRect, 0);
                    }
                    else if (state == STATE_DIALOG) {
                        Dialog.paint(graphics);
                    }
                    // A full game frame has just been drawn, so the request for a complete redraw
                    // is cleared.
                    BaseCanvas.redrawAll = false;
                    break;
                }
                default:
                    break;
            }
        }
        // The dialog is painted after everything else whenever Dialog's own state is not 2. This
        // also covers the full-screen case, whose scene drawing was skipped above.
        if (state == STATE_DIALOG && Dialog.state != 2) {
            Dialog.paint(graphics);
        }
    }
    
    /**
     * Draws six icons in a row: sprite for a filled one and sprite + 1 for an empty one. Without
     * mirror, icon i is filled when value >= (i + 1) * unit; mirrored, the row runs leftwards and
     * icon i is filled when value >= i * unit. Example: coins 31 at unit 15 fill 2 icons, and
     * power 45 at unit 20 mirrored fills icons 0, 1 and 2.
     */
    private static void drawStack(Graphics g, int sprite, int x, int y, int value, int unit, int anchor, boolean mirror) {
		int dx = Sprites.getSpriteWidth(sprite);

		int start;
		if (mirror) {
			start = 0;
			dx = -dx;
		} else {
			start = 1;
		}

		for (int i = 0; i < 6; i++) {
			if (value >= (i + start) * unit)
				Sprites.drawStatic(g, sprite, x + i * dx, y, anchor, BaseCanvas.screenRect, false);
			else
				Sprites.drawStatic(g, sprite + 1, x + i * dx, y, anchor, BaseCanvas.screenRect, false);
		}
	}
     
    
    /**
     * Formats milliseconds as h:mm:ss when full is set. Otherwise hours and minutes are dropped
     * while they are zero, so 75 000 ms gives 01:15 and 9 000 ms gives 09. It returns the pixel
     * width of the text so callers can place an icon to its left.
     */
    private static int drawTime(final Graphics graphics, final long millis, final int x, final int y, final int anchor, final boolean full) {
        final int seconds = (int)(millis / 1000L) % 60;
        final int minutes = (int)(millis / 60000L) % 60;
        final int hours = (int)(millis / 3600000L);
        final StringBuffer s = new StringBuffer();
        if (full || hours != 0) {
            s.append(hours).append(":");
        }
        if (full || hours != 0 || minutes != 0) {
            s.append((minutes < 10) ? "0" : "").append(minutes).append(":");
        }
        s.append((seconds < 10) ? "0" : "").append(seconds);
        
        final byte[] text = TextRenderer.encode(s.toString());
        TextRenderer.drawText(graphics, text, x, y, anchor, BaseCanvas.screenRect, 0);
        return TextRenderer.textWidth(text, 0, text.length, 0);
	}

    /**
     * Turns a negative stat id into encoded text for the message screens: -7 total play seconds,
     * -6 total kills, -5 seconds taken by the finished level, -4 kills in the level, -3 the
     * level's time limit in seconds, and -2 the level number. Any other id gives an empty array.
     */
    public static byte[] getStatText(int statId) {
		byte[] text = new byte[0];
		switch (statId) {
		case -7: {
			text = TextRenderer.encode("" + playSeconds);
			break;
		}
		case -6: {
			text = TextRenderer.encode("" + totalKills);
			break;
		}
		case -5: {
			// timers[14] is stamped when the level ends, so this is the level's length. Example:
			// start 5 000 and end 95 000 give 90.
			final long seconds = (timers[14] - timers[0]) / 1000L;
			text = TextRenderer.encode("" + seconds);
			break;
		}
		case -4: {
			text = TextRenderer.encode("" + levelKills);
			break;
		}
		case -3: {
			// For timed levels column 1 holds minutes, so a value of 2 gives 120 seconds.
			final int seconds = levelTable[(level - 1) * 13 + 1] * 60;
			text = TextRenderer.encode("" + seconds);
			break;
		}
		case -2: {
			text = TextRenderer.encode("" + level);
			break;
		}
		default:
			break;
		}
		if (statId == -2) {
			text = TextRenderer.encode("" + level);
		} else if (statId == -3) {
			final int seconds = levelTable[(level - 1) * 13 + 1] * 60;
			text = TextRenderer.encode("" + seconds);
		}
		return text;
	}
//////////////////////////////////////////////////////// interfejs ///////////////////////////////////////////////// metoda wykonująca logikę
    public final void updateLogic(final int state) {
        try {
            // Nothing is simulated until at least three frames of the current state have been
            // drawn, so each state appears on screen before anything in it moves.
            if (idleTicks < 3) {
                return;
            }
            switch (state) {
                case STATE_NEWLEVEL:
                case STATE_GAMEPLAY:
                // The intro, gameplay and win states share the movement, animation and collision
                // code. Player input, spawning, the end check and enemy attack starts run only in
                // STATE_GAMEPLAY.
                case 7: {
                    final long currentTimeMillis = System.currentTimeMillis();
                    // The air strike and the quake keep firing in all three states; each call
                    // spawns one shot and sets that effect's next deadline.
                    if (airStrikeTicks > 0 && currentTimeMillis > timers[10]) {
                        spawnAirStrikeShot();
                    }
                    if (quakeTicks == 0) {
                        shaking = false;
                    }
                    if (quakeTicks > 0 && currentTimeMillis > timers[9]) {
                        spawnQuakeShot();
                    }
                    if (state == STATE_GAMEPLAY) {
                        // Key 5 opens the dialog and key 6 pauses, and each flag is cleared so it
                        // acts once. Keys 2 and 3 set the hero's packed heading: 2890 is speed 10
                        // at angle 180 (10 + 180 << 4 = 10 + 2880), and 10 is speed 10 at angle 0.
                        // With neither key held the hero stops.
                        if (BaseCanvas.keys[5]) {
                            BaseCanvas.changeState(STATE_DIALOG);
                            BaseCanvas.keys[5] = false;
                        }
                        else if (BaseCanvas.keys[6]) {
                            BaseCanvas.changeState(STATE_PAUSE);
                            BaseCanvas.keys[6] = false;
                        }
                        else if (BaseCanvas.keys[2]) {
                            entities[3] = 2890;
                        }
                        else if (BaseCanvas.keys[3]) {
                            entities[3] = 10;
                        }
                        else {
                            entities[3] = 0;
                        }
                        boolean nearEnd = false;
                        final short battleType = levelTable[(level - 1) * 13 + 0];
                        final short goal = levelTable[(level - 1) * 13 + 1];
                        // Column 10 caps how many enemies may be alive at once; column 11 is not
                        // read in this class.
                        final short maxEnemies = levelTable[(level - 1) * 13 + 10];
                        int enemyCount = 0;
                        int spawned = 0;
                        int unitType = -1;
                        int lane = -1;
                        // There is one flag per lane 0-5. A lane is busy when any enemy overlaps
                        // its laneZones rectangle or was spawned into it (slot 10). Lanes 0-3
                        // match the side entry rows and lanes 4-5 the top drop points, as set by
                        // initLaneZones and spawnEnemy.
                        final int[] laneBusy = new int[6];
                        // A roll below 65 picks side entry (mode 0); any other roll picks a drop
                        // from the top.
                        int spawnMode = (Util.random(100) < 65) ? 0 : 1;
                        for (int i = 0; i < entities.length / 13; ++i) {
                            if (entities[i * 13 + 6] > 1) {
                                final short ex = entities[i * 13 + 1];
                                final short ey = entities[i * 13 + 2];
                                final int[] bounds = Sprites.getBounds(entities[i * 13 + 0]);
                                final int[] rect = { ex + bounds[0], ey + bounds[1], ex + bounds[2], ey + bounds[3] };
                                for (int j = 0; j < laneZones.length / 4; ++j) {
                                    if (Util.intersects(new int[] { laneZones[j * 4], laneZones[j * 4 + 1], laneZones[j * 4 + 2], laneZones[j * 4 + 3] }, rect)) {
                                        laneBusy[j] = 1;
                                    }
                                }
                                laneBusy[entities[i * 13 + 10]] = 1;
                                ++enemyCount;
                            }
                        }
                        // A new enemy is chosen only while fewer than maxEnemies are alive.
                        // spawned, the total spawned so far that the kill goal is compared with,
                        // is also summed only in this branch, so on ticks at the cap it stays 0.
                        if (enemyCount < maxEnemies) {
                            int candidates = 0; 
                            final int[] candidateTypes = new int[typeCounts.length]; 
                            // A unit type is a candidate while it has a nonzero quota in columns
                            // 2-9 and has spawned fewer than that quota. Example: level 1 allows 5
                            // of unit 0 and 5 of unit 1, so after five of unit 0 only unit 1 is
                            // left.
                            for (int k = 0; k < typeCounts.length; ++k) {
                                spawned += typeCounts[k];
                                final short limit = levelTable[(level - 1) * 13 + 2 + k];
                                if (limit > 0 && typeCounts[k] < limit) {
                                    candidateTypes[candidates++] = k;
                                }
                            }
                            unitType = candidateTypes[Util.random(candidates - 1)];
                            // Below level 20, units 0-4 entering from the side look for a free
                            // lane among 0-3, while unit 5 and above, or a top-drop roll, look
                            // among lanes 4 and 5. If no lane is free, lane stays -1 and nothing
                            // spawns this tick.
                            if (level < 20) {
                                if (unitType < 5 && spawnMode == 0) {
                                    int free = 0;
                                    final int[] freeLanes = new int[laneBusy.length - 2];
                                    for (int l = 0; l < laneBusy.length - 2; ++l) {
                                        if (laneBusy[l] == 0) {
                                            freeLanes[free++] = l;
                                        }
                                    }
                                    if (free != 0) {
                                        lane = freeLanes[Util.random(free - 1)];
                                    }
                                }
                                else {
                                    int free = 0;
                                    final int[] freeLanes = new int[2];
                                    for (int l = 4; l < laneBusy.length; ++l) {
                                        if (laneBusy[l] == 0) {
                                            freeLanes[free++] = l;
                                        }
                                    }
                                    if (free != 0) {
                                        lane = freeLanes[Util.random(free - 1)];
                                    }
                                }
                            }
                            else {
                                // From level 20 on, every spawn uses side entry, and the lane
                                // comes from Util.random(1) with no busy check.
                                spawnMode = 0;
                                lane = Util.random(1);
                            }
                        }
                        // Read as (kill level and spawned at or above the goal) or (timed level
                        // and goal minutes past timers[0]). Example: level 3, a 2-minute level,
                        // qualifies from timers[0] + 120 000 onwards.
                        if (battleType == 0 && spawned >= goal || battleType == 1 && currentTimeMillis >= timers[0] + goal * 60000) {
                            int pending = 0;
                            // pending counts shots of kind 4 still alive, plus any entity whose
                            // slot 10 is 6 (a shot of kind 6, or a collectible dropped by unit 6).
                            // The level waits until these are gone.
                            for (int i = 0; i < entities.length / 13; ++i) {
                                final short sub = entities[i * 13 + 10];
                                if (((entities[i * 13 + 6] == 0 || entities[i * 13 + 6] == 1) && sub == 4) || sub == 6) {
                                    ++pending;
                                }
                            }
                            // Kill-type levels also wait for the screen to clear; timed levels do
                            // not. levelCanEnd is false on boss levels until the boss dies.
                            if ((enemyCount == 0 || battleType == 1) && pending == 0 && levelCanEnd) {
                                // This walks backwards so removals do not shift entities not yet
                                // visited. Enemies and shots of types 0 and 1 become an explosion
                                // effect; the hero, aim, boss and collectibles stay.
                                for (int i = entities.length / 13 - 1; i >= 0; --i) {
                                    if (entities[i * 13 + 6] != 0 && entities[i * 13 + 6] != 1) {
                                        if (entities[i * 13 + 6] > 1) {
                                            addEffect(0, entities[i * 13 + 1], entities[i * 13 + 2], 0);
                                            removeEntity(i);
                                        }
                                    }
                                    else {
                                        addEffect(0, entities[i * 13 + 1], entities[i * 13 + 2], 0);
                                        removeEntity(i);
                                    }
                                }
                                // The state change runs handleCommand case 7, which adds up the
                                // totals; timers[14] is stamped again right after it.
                                BaseCanvas.changeState(7);
                                timers[14] = System.currentTimeMillis();
                            }
                        }
                        else if (currentTimeMillis > timers[4] && unitType != -1 && lane != -1) {
                            typeCounts[unitType]++;
                            spawnEnemy(unitType, lane, spawnMode);
                        }
                        // Enemies not yet attacking (slot 11 is 0) may start: slot 11 = 1 marks an
                        // attack and slot 12 = 1 is its first step. Units 0-4 need
                        // Util.random(enemyCount * 12) == 10, so the chance per enemy drops as
                        // more are alive, and they must be at least one sprite width inside both
                        // edges. Unit 5 needs only half a width, and units 6 and 7 start as soon
                        // as they pass a quarter of the screen height.
                        for (int i = 0; i < entities.length / 13; ++i) {
                            if (entities[i * 13 + 6] > 1 && entities[i * 13 + 11] == 0) {
                                if (entities[i * 13 + 6] - 2 < 5 && Util.random(enemyCount * 12) == 10) {
                                    final int width = Sprites.getSpriteWidth(entities[i * 13 + 0]);
                                    if (entities[i * 13 + 1] >= width && entities[i * 13 + 1] <= BaseCanvas.screenWidth - width) {
                                        try {
                                            entities[i * 13 + 11] = 1;
                                            entities[i * 13 + 12] = 1;
                                        }
                                        catch (Exception ex) {
                                            System.out.println("Opana!");
                                        }
                                    }
                                }
                                else if (entities[i * 13 + 6] - 2 == 5 && Util.random(enemyCount * 12) == 10) {
                                    final int width = Sprites.getSpriteWidth(entities[i * 13 + 0]);
                                    if (entities[i * 13 + 1] >= width / 2 && entities[i * 13 + 1] <= BaseCanvas.screenWidth - width / 2) {
                                        entities[i * 13 + 11] = 1;
                                        entities[i * 13 + 12] = 1;
                                    }
                                }
                                else if (entities[i * 13 + 6] - 2 >= 6 && entities[i * 13 + 2] >= BaseCanvas.screenHeight / 4) {
                                    entities[i * 13 + 11] = 1;
                                    entities[i * 13 + 12] = 1;
                                }
                            }
                        }
                        // nearEnd turns on within two spawns of the goal. Example: a goal of 10
                        // makes it true from 8 spawned.
                        if (spawned >= goal - 2) {
                            nearEnd = true;
                        }
                        // Bosses appear on levels 5, 10 and 15, once the last wave is cleared. The
                        // boss is row level / 6, so 5 gives 0, 10 gives 1 and 15 gives 2.
                        // bossTable column 3 marks it as spawned so it appears only once per
                        // level; loadLevel and resetProgress clear the mark.
                        if (battleType == 0 && nearEnd && enemyCount == 0) {
                            final int boss = level / 6;
                            for (int round = 1; round < 4; ++round) {
                                if (level == 5 * round && bossTable[boss * 5 + 3] == 0) {
                                    spawnBoss(boss, 0, BaseCanvas.screenHeight / 3, 0);
                                    bossTable[boss * 5 + 3] = 1;
                                }
                            }
                        }
                        // godMode keeps power at maximum on every tick.
                        if (godMode) {
                            power = maxPower;
                        }
                    }
                    // onEvent only raises these flags; the deadlines are set here on the logic
                    // tick, 20 s ahead for the powered state and 15 s ahead for the slow-down.
                    if (triggers[5]) {
                        timers[6] = System.currentTimeMillis() + 20000L;
                        triggers[5] = false;
                    }
                    if (triggers[4]) {
                        timers[3] = System.currentTimeMillis() + 15000L;
                        triggers[4] = false;
                    }
                    // Movement pass over every entity. Slot 3 packs the heading as speed in the
                    // low 4 bits and the angle above them, so 2890 unpacks to speed 10 and angle
                    // 180.
                    for (int index = 0; index < entities.length / 13; ++index) {
                        final short type = entities[index * 13 + 6];
                        int speed = entities[index * 13 + 3] & 0xF;
                        final int angle = entities[index * 13 + 3] >> 4;
                        // While the slow-down in timers[3] is running, shots (types 0 and 1) move
                        // at half speed, but never below 1.
                        if ((type == 0 || type == 1) && System.currentTimeMillis() - timers[3] < 0L) {
                        	speed = Util.max(1, speed / 2);
                        }
                        // Slots 4 and 5 carry the part of the movement that did not add up to a
                        // whole pixel (moveX % 100 is kept). Slow objects therefore still build up
                        // movement over several ticks instead of losing it to truncation.
                        final int moveX = entities[index * 13 + 4] + speed * Util.cos(angle) / 100;
                        final int moveY = entities[index * 13 + 5] + speed * Util.sin(angle) / 100;
                        // Units 0-5 move vertically at half the horizontal rate, units 6 and 7
                        // move only vertically, and the boss moves at half speed across and a
                        // third speed down. Everything else moves at the full rate on both axes.
                        if (type > 1 && type - 2 < 6) {
                            entities[index * 13 + 1] += moveX / 100;
                            entities[index * 13 + 2] += moveY / 200;
                        }
                        else if (type > 1 && type - 2 >= 6) {
                            entities[index * 13 + 2] += moveY / 100;
                        }
                        else if (type == -5) {
                            entities[index * 13 + 1] += moveX / 200;
                            entities[index * 13 + 2] += moveY / 300;
                        }
                        else {
                            entities[index * 13 + 1] += moveX / 100;
                            entities[index * 13 + 2] += moveY / 100;
                        }
                        entities[index * 13 + 4] = (short)(moveX % 100);
                        entities[index * 13 + 5] = (short)(moveY % 100);
                        final short x = entities[index * 13 + 1];
                        final short y = entities[index * 13 + 2];
                        final short sprite = entities[index * 13 + 0];
                        final int anim = Sprites.getAnimation(sprite);
                        final int spriteType = Sprites.getType(sprite);
                        final int[] bounds = Sprites.getBounds(sprite);
                        final int[] rect = { x + bounds[0], y + bounds[1], x + bounds[2], y + bounds[3] };
                        // The hero (during gameplay only), enemies and the boss are kept on the
                        // screen. Any other object except the hero is removed as soon as its box
                        // no longer overlaps the screen.
                        if (state == STATE_GAMEPLAY && type == -1 || type > 1 || type == -5) {
                            // Bouncing off a side wall: an object moving right (angle 0) past
                            // screenWidth - bounds[2], or left (180) past -bounds[0], is clamped
                            // back, loses its sub-pixel remainder and turns to 180 - angle, so 0
                            // becomes 180 and 180 becomes 0.
                            if ((x <= -bounds[0] || x >= BaseCanvas.screenWidth - bounds[2]) && type != -5
                                    && (angle == 0 && x >= BaseCanvas.screenWidth - bounds[2] || angle == 180 && x <= -bounds[0])) {
                                entities[index * 13 + 1] = (short)(x <= -bounds[0] ? -bounds[0] : BaseCanvas.screenWidth - bounds[2]);
                                entities[index * 13 + 4] = 0;
                                entities[index * 13 + 3] = (short)(entities[index * 13 + 3] & 0xF | Util.normalizeAngle(180 - angle) << 4);
                            }
                            // The boss bounces by the same rule; it is handled separately only
                            // because the test above leaves out type -5.
                            if (type == -5 && (angle == 0 && x >= BaseCanvas.screenWidth - bounds[2] || angle == 180 && x <= -bounds[0])) {
                                entities[index * 13 + 1] = (short)(x <= -bounds[0] ? -bounds[0] : BaseCanvas.screenWidth - bounds[2]);
                                entities[index * 13 + 4] = 0;
                                entities[index * 13 + 3] = (short)(entities[index * 13 + 3] & 0xF | Util.normalizeAngle(180 - angle) << 4);
                            }
                            // Enemies falling straight down (angle 90) stop at 7/12 of the screen
                            // height and turn left or right at random; for example a 320 px screen
                            // stops them at y 186. Units other than 5 also switch back to their
                            // walking sprite here.
                            if (type > 1) {
                                if (angle == 90 && y >= BaseCanvas.screenHeight * 7 / 12 && type - 2 == 5) {
                                    entities[index * 13 + 2] = (short)(BaseCanvas.screenHeight * 7 / 12);
                                    entities[index * 13 + 5] = 0;
                                    entities[index * 13 + 3] = (short)(entities[index * 13 + 3] & 0xF | ((Util.random(1) == 0) ? 0 : 180) << 4);
                                }
                                else if (angle == 90 && y >= BaseCanvas.screenHeight * 7 / 12) {
                                    entities[index * 13 + 2] = (short)(BaseCanvas.screenHeight * 7 / 12);
                                    entities[index * 13 + 5] = 0;
                                    entities[index * 13 + 3] = (short)(entities[index * 13 + 3] & 0xF | ((Util.random(1) == 0) ? 0 : 180) << 4);
                                    setEntitySprite(index, unitTable[(type - 2) * 4 + 0]);
                                }
                            }
                        }
                        else if (type != -1 && !Util.intersects(BaseCanvas.screenRect, rect)) {
                            // The decrement keeps the loop on this index, where the next entity
                            // now sits after the removal.
                            removeEntity(index--);
                            continue;
                        }
                        if (state == STATE_NEWLEVEL) {
                            // During the intro the hero walks in until it reaches the middle of
                            // the screen, then stops; the hero returns to stance 41 and the aim to
                            // its still frame 150. Once the hero's stance animation has played
                            // through, state 3 shows the intro message.
                            if (entities[3] != 0 && entities[1] >= BaseCanvas.screenWidth / 2) {
                                entities[3] = 0;
                                setEntitySprite(0, Sprites.animSprite(41));
                                setEntitySprite(1, Sprites.frameSprite(150));
                            }
                            else if (entities[3] == 0 && Sprites.isAnimationDone(Sprites.getAnimation(entities[0]), entities[8] | entities[9] << 16)) {
                                setEntitySprite(0, Sprites.animSprite(41));
                                BaseCanvas.changeState(3);
                            }
                        }
                        else if (state == STATE_GAMEPLAY || state == 7) {
                            if (state == 7) {
                                // After a win the hero first finishes its current animation. From
                                // stance 44 it plays 48; otherwise it takes stance 41 and walks
                                // right at speed 3.
                                if (entities[3] == 0 && Sprites.isAnimationDone(Sprites.getAnimation(entities[0]), entities[8] | entities[9] << 16)) {
                                    if (Sprites.getAnimation(entities[0]) == 44) {
                                        setEntitySprite(0, Sprites.animSprite(48));
                                    }
                                    else {
                                        setEntitySprite(0, Sprites.animSprite(41));
                                        setEntityDirection(0, 3, 0);
                                    }
                                }
                                else if (!Util.intersects(BaseCanvas.screenRect, rect)) {
                                    if (level >= 20) {
                                        BaseCanvas.changeState(9);
                                    }
                                    else {
                                        BaseCanvas.changeState(8);
                                    }
                                }
                            }
                            // The hero's sprite, animation, speed and position are read once per
                            // pass; the hit tests below compare other objects against them.
                            final short heroSprite = entities[0];
                            final int heroAnim = Sprites.getAnimation(entities[0]);
                            final int heroSpeed = entities[3] & 0xF;
                            final short heroX = entities[1];
                            final short heroY = entities[2];
                            if (type == -1) {
                                // One-shot hero animations go back to a stance when they end: 42,
                                // 43 and 48 return to 41, and 45, 46 and 47 return to 44.
                                if (spriteType == 2 && Sprites.isAnimationDone(anim, entities[8] | entities[9] << 16)) {
                                    if (anim == 43) {
                                        setEntitySprite(0, Sprites.animSprite(41));
                                    }
                                    else if (anim == 42) {
                                        setEntitySprite(0, Sprites.animSprite(41));
                                    }
                                    else if (anim == 47) {
                                        setEntitySprite(0, Sprites.animSprite(44));
                                    }
                                    else if (anim == 45) {
                                        setEntitySprite(0, Sprites.animSprite(44));
                                    }
                                    else if (anim == 46) {
                                        setEntitySprite(0, Sprites.animSprite(44));
                                    }
                                    else if (anim == 48) {
                                        setEntitySprite(0, Sprites.animSprite(41));
                                    }
                                }
                                // When the 20 s powered state that onEvent(1) began runs out, the
                                // hero plays 48, which returns it to stance 41 when it ends.
                                if (timers[6] != 0L && System.currentTimeMillis() - timers[6] > 0L) {
                                    setEntitySprite(0, Sprites.animSprite(48));
                                    timers[6] = 0L;
                                }
                            }
                            else if (type != -6) {
                                // A boss's slot 10 holds its bossTable row, where column 1 is
                                // walking speed and column 4 the projectile kind. timers[12] is
                                // the time of its next attack, and while it lies in the future the
                                // boss walks.
                                if (type == -5) {
                                    final short bossIndex = entities[index * 13 + 10];
                                    final short bossShot = bossTable[bossIndex * 5 + 4];
                                    // bossAim is 90 (straight down) tilted a random amount to one
                                    // side or the other.
                                    final int bossAim = 90 + ((Util.random(1) == 0) ? (-Util.random(30)) : Util.random(30));
                                    if (bossIndex == 0) {
                                        // Boss 0 walks until timers[12], then stops and plays
                                        // animation 59. When that ends it fires one shot, and a
                                        // coin flip either sets the deadline to 0, so it attacks
                                        // again on the next tick, or lets it walk for one more
                                        // second.
                                        if (entities[index * 13 + 1] >= 0 && currentTimeMillis - timers[12] < 0L && speed != 0) {
                                            if (Sprites.isAnimationDone(Sprites.getAnimation(Sprites.animSprite(59)), entities[index * 13 + 8] | entities[index * 13 + 9] << 16)) {
                                                setEntitySprite(index, Sprites.animSprite(58));
                                            }
                                        }
                                        else if (entities[index * 13 + 1] >= 0 && currentTimeMillis - timers[12] >= 0L) {
                                            if (!triggers[0]) {
                                                setEntityDirection(index, 0, angle);
                                                setEntitySprite(index, Sprites.animSprite(59));
                                                triggers[0] = true;
                                            }
                                            if (Sprites.isAnimationDone(Sprites.getAnimation(Sprites.animSprite(59)), entities[index * 13 + 8] | entities[index * 13 + 9] << 16)) {
                                                spawnShot(bossShot, x + 2, y - 38, bossAim, false);
                                                triggers[0] = false;
                                                if (Util.random(1) == 1) {
                                                    timers[12] = 0L;
                                                }
                                                else {
                                                    timers[12] = currentTimeMillis + 1000L;
                                                    setEntityDirection(index, bossTable[bossIndex * 5 + 1], angle);
                                                }
                                            }
                                        }
                                    }
                                    else if (bossIndex == 1) {
                                        if (entities[index * 13 + 1] >= 0 && currentTimeMillis - timers[12] < 0L && speed != 0) {
                                            if (Sprites.isAnimationDone(Sprites.getAnimation(Sprites.animSprite(57)), entities[index * 13 + 8] | entities[index * 13 + 9] << 16)) {
                                                setEntitySprite(index, Sprites.animSprite(56));
                                            }
                                        }
                                        else if (entities[index * 13 + 1] >= 0 && currentTimeMillis - timers[12] >= 0L) {
                                            if (!triggers[2]) {
                                                setEntityDirection(index, 0, angle);
                                                setEntitySprite(index, Sprites.animSprite(57));
                                                triggers[2] = true;
                                            }
                                            // Boss 1 fires a spread of three on frame 1 of
                                            // animation 57, from x offsets 2, 19 and -15 and at
                                            // bossAim, bossAim - 10 and bossAim + 10. After the
                                            // animation it walks for 500 ms.
                                            if (Sprites.getAnimationFrame(Sprites.getAnimation(Sprites.animSprite(57)), entities[index * 13 + 8] | entities[index * 13 + 9] << 16) == 1) {
                                                final int[] offsetsX = { 2, 19, -15 };
                                                final int[] spreads = { 0, 10, -10 };
                                                for (int shotNo = 0; shotNo < 3; ++shotNo) {
                                                    spawnShot(bossShot, x + offsetsX[shotNo], y + 20, bossAim - spreads[shotNo], false);
                                                }
                                            }
                                            if (Sprites.isAnimationDone(Sprites.getAnimation(Sprites.animSprite(57)), entities[index * 13 + 8] | entities[index * 13 + 9] << 16)) {
                                                triggers[2] = false;
                                                timers[12] = currentTimeMillis + 500L;
                                                setEntityDirection(index, bossTable[bossIndex * 5 + 1], angle);
                                            }
                                        }
                                    }
                                    else if (bossIndex == 2) {
                                        // While walking, boss 2 is reset to sprite 66 with a new
                                        // random left or right heading each time animation 67's
                                        // length has passed since its sprite last started. It
                                        // attacks only when it is at least a full width from the
                                        // left edge and half a width from the right.
                                        if (entities[index * 13 + 1] >= Sprites.getSpriteWidth(sprite) / 2 && entities[index * 13 + 1] <= BaseCanvas.screenWidth - Sprites.getSpriteWidth(sprite) / 2 && currentTimeMillis - timers[12] < 0L && speed != 0) {
                                            if (Sprites.isAnimationDone(Sprites.getAnimation(Sprites.animSprite(67)), entities[index * 13 + 8] | entities[index * 13 + 9] << 16)) {
                                                setEntitySprite(index, Sprites.animSprite(66));
                                                entities[index * 13 + 3] = (short)(bossTable[bossIndex * 5 + 1] | ((Util.random(1) == 0) ? 0 : 180) << 4);
                                            }
                                        }
                                        else if (entities[index * 13 + 1] >= Sprites.getSpriteWidth(sprite) && entities[index * 13 + 1] <= BaseCanvas.screenWidth - Sprites.getSpriteWidth(sprite) / 2 && currentTimeMillis - timers[12] >= 0L) {
                                            if (!triggers[3]) {
                                                setEntityDirection(index, 0, 0);
                                                setEntitySprite(index, Sprites.animSprite(67));
                                                triggers[3] = true;
                                            }
                                            if (Sprites.getAnimationFrame(Sprites.getAnimation(Sprites.animSprite(67)), entities[index * 13 + 8] | entities[index * 13 + 9] << 16) == 1) {
                                                spawnShot(bossShot, x - 3, y - 4, bossAim, false);
                                            }
                                            if (Sprites.isAnimationDone(Sprites.getAnimation(Sprites.animSprite(67)), entities[index * 13 + 8] | entities[index * 13 + 9] << 16)) {
                                                triggers[3] = false;
                                                // The next attack comes after a random delay drawn
                                                // from Util.random(2000) milliseconds.
                                                timers[12] = currentTimeMillis + Util.random(2000);
                                                setEntityDirection(index, bossTable[bossIndex * 5 + 1], angle);
                                            }
                                        }
                                    }
                                }
                                else if (type == -4) {
                                    // The aim follows the hero's motion: it shows still frame 150
                                    // while the hero stands and animation 40 while the hero moves.
                                    // Animation 73, begun by onEvent(0), fires a beam from the
                                    // hero on its frame 2 and then returns to frame 150.
                                    if (spriteType != 2 && anim == 150 && heroSpeed != 0) {
                                        setEntitySprite(index, Sprites.animSprite(40));
                                    }
                                    if (anim == 40 && heroSpeed == 0) {
                                        setEntitySprite(index, Sprites.frameSprite(150));
                                    }
                                    if (spriteType == 2) {
                                        if (anim == 73 && Sprites.getAnimationFrame(anim, entities[index * 13 + 8] | entities[index * 13 + 9] << 16) == 2) {
                                            fireBeam();
                                        }
                                        else if (Sprites.isAnimationDone(anim, entities[index * 13 + 8] | entities[index * 13 + 9] << 16)) {
                                            if (anim == 73) {
                                                setEntitySprite(index, Sprites.frameSprite(150));
                                            }
                                            else if (anim == 40 && heroSpeed != 0) {
                                                setEntitySprite(index, Sprites.animSprite(40));
                                            }
                                        }
                                    }
                                }
                                else if (type != 0 && type != -3) {
                                    if (type == 1) {
                                        // A turned-back shot that reaches the bottom 20 px, unless
                                        // it is of kind 8, costs power just as an enemy shot does.
                                        if (y >= BaseCanvas.screenHeight - 20 && entities[index * 13 + 10] != 8) {
                                            addEffect(1, x, y, 0);
                                            final int powerBefore = power;
                                            // Power is lost only after the deadline in timers[2];
                                            // landings before it cost nothing.
                                            if (currentTimeMillis - timers[2] > 0L) {
                                                power -= entities[index * 13 + 7];
                                            }
                                            removeEntity(index--);
                                            // Running out of power takes back the level's score
                                            // and coins, so a retry starts from the totals held
                                            // before the level. Only the shot that runs it out
                                            // does so, though more land in the same tick.
                                            if (power <= 0 && powerBefore > 0) {
                                                score -= levelScore;
                                                coins -= coinsThisRun;
                                                BaseCanvas.changeState(STATE_GAMEOVER);
                                            }
                                            // continue skips the rest, which would otherwise work
                                            // on the entity before the removed shot.
                                            continue;
                                        }
                                        // Kind 7, fired by spawnQuakeShot and spawnAirStrikeShot,
                                        // bursts at a random point in the middle of the screen.
                                        if (entities[index * 13 + 10] == 7) {
                                            final int limitY = BaseCanvas.screenHeight / 4 + Util.random(BaseCanvas.screenHeight / 2);
                                            if (x > BaseCanvas.screenWidth / 6 + Util.random(2 * BaseCanvas.screenWidth / 3) && x <= 5 * BaseCanvas.screenWidth / 6 && y > limitY && y < 3 * BaseCanvas.screenHeight / 4) {
                                                addEffect(0, x, y, 0);
                                                removeEntity(index--);
                                                continue;
                                            }
                                        }
                                        // A turned-back shot hits the first enemy or boss it
                                        // overlaps in entity order; after a hit the shot is
                                        // removed and the inner loop stops.
                                        if (entities[index * 13 + 6] == 1) {
                                            final short shotKind = entities[index * 13 + 10];
                                            for (int other = 0; other < entities.length / 13; ++other) {
                                                int hitEffect = 4;
                                                // Kinds 3 and 7 burst into an explosion (effect kind
                                                // 0) on a hit; every other kind shows effect kind 4.
                                                if (shotKind == 3 || shotKind == 7) {
                                                    hitEffect = 0;
                                                }
                                                // This branch covers enemies other than unit 5,
                                                // tested against their full sprite bounds; unit 5
                                                // and the boss have their own branches below.
                                                if (index != other && entities[other * 13 + 6] > 1 && entities[other * 13 + 6] - 2 != 5) {
                                                    final int[] otherBounds = Sprites.getBounds(entities[other * 13 + 0]);
                                                    final short otherX = entities[other * 13 + 1];
                                                    final short otherY = entities[other * 13 + 2];
                                                    if (Util.intersects(new int[] { otherBounds[0] + otherX, otherBounds[1] + otherY, otherBounds[2] + otherX, otherBounds[3] + otherY }, rect)) {
                                                        // Every hit pays 1 coin below level 20 and 3 coins
                                                        // from level 20 on. coinsThisRun counts it too, so
                                                        // game over can take it back.
                                                        if (level < 20) {
                                                            ++coins;
                                                        }
                                                        else {
                                                            coins += 3;
                                                        }
                                                        ++coinsThisRun;
                                                        try {
                                                            final int roll = Util.random(100);
                                                            // For units 0-3, a roll above 85 on an enemy that is
                                                            // not attacking stuns it instead of damaging it: it
                                                            // stops, plays its hit animation (table sprite
                                                            // animation + 3), and entityTimers slot 1 starts its
                                                            // attack 1 s later. Otherwise it takes the shot's
                                                            // slot 7 as damage, doubled while timers[1] is
                                                            // nonzero; for example a turned-back shot of 4 does
                                                            // 8.
                                                            if (roll > 85 && entities[other * 13 + 6] - 2 < 4 || entities[other * 13 + 6] - 2 == 5) {
                                                                if (roll > 85 && entities[other * 13 + 11] == 0 && entities[other * 13 + 6] - 2 != 5) {
                                                                    entities[other * 13 + 3] = 0;
                                                                    entities[other * 13 + 4] = 0;
                                                                    entities[other * 13 + 5] = 0;
                                                                    setEntitySprite(other, Sprites.animSprite(Sprites.getAnimation(unitTable[(entities[other * 13 + 6] - 2) * 4 + 0]) + 3));
                                                                    entityTimers[other * 4 + 1] = System.currentTimeMillis() + 1000L;
                                                                }
                                                                else if (entities[other * 13 + 6] - 2 == 5) {
                                                                    entities[other * 13 + 7] -= entities[index * 13 + 7] * ((timers[1] != 0L) ? 2 : 1);
                                                                    addEffect(3, x, y, 0);
                                                                }
                                                                else {
                                                                    entities[other * 13 + 7] -= entities[index * 13 + 7] * ((timers[1] != 0L) ? 2 : 1);
                                                                    addEffect(hitEffect, x, y, 0);
                                                                }
                                                            }
                                                            else {
                                                                entities[other * 13 + 7] -= entities[index * 13 + 7] * ((timers[1] != 0L) ? 2 : 1);
                                                                addEffect(hitEffect, x, y, 0);
                                                            }
                                                        }
                                                        catch (Exception ex) {
                                                            ex.printStackTrace();
                                                        }
                                                        // A kill adds the unit's points to score and
                                                        // levelScore, counts a kill, shows an explosion and
                                                        // drops a collectible at the enemy's position.
                                                        if (entities[other * 13 + 7] <= 0) {
                                                            final int unit = entities[other * 13 + 6] - 2;
                                                            score += unitTable[unit * 4 + 3];
                                                            levelScore += unitTable[unit * 4 + 3];
                                                            ++levelKills;
                                                            addEffect(0, entities[other * 13 + 1], entities[other * 13 + 2], 0);
                                                            spawnCollectible(unit, entities[other * 13 + 1], entities[other * 13 + 2]);
                                                            removeEntity(other);
                                                            // Removing an entity before this shot moves the shot
                                                            // down one index, so index is stepped back to keep
                                                            // pointing at it for the removal that follows.
                                                            if (other < index) {
                                                                --index;
                                                            }
                                                        }
                                                        removeEntity(index--);
                                                        break;
                                                    }
                                                }
                                                else if (index != other && entities[other * 13 + 6] == -5) {
                                                    final int[] otherBounds = Sprites.getBounds(entities[other * 13 + 0]);
                                                    final short otherX = entities[other * 13 + 1];
                                                    final short otherY = entities[other * 13 + 2];
                                                    if (Util.intersects(new int[] { otherBounds[0] + otherX, otherBounds[1] + otherY, otherBounds[2] + otherX, otherBounds[3] + otherY }, rect)) {
                                                        if (level < 20) {
                                                            ++coins;
                                                        }
                                                        else {
                                                            coins += 3;
                                                        }
                                                        ++coinsThisRun;
                                                        entities[other * 13 + 7] -= entities[index * 13 + 7] * ((timers[1] != 0L) ? 2 : 1);
                                                        addEffect(3, x, y, 0);
                                                        if (entities[other * 13 + 7] <= 0) {
                                                            addEffect(0, entities[other * 13 + 1], entities[other * 13 + 2], 0);
                                                            removeEntity(other);
                                                            levelCanEnd = true;
                                                            if (other < index) {
                                                                --index;
                                                            }
                                                        }
                                                        removeEntity(index--);
                                                        break;
                                                    }
                                                }
                                                else if (index != other && entities[other * 13 + 6] - 2 == 5) {
                                                    final int[] otherBounds = Sprites.getBounds(entities[other * 13 + 0]);
                                                    final short otherX = entities[other * 13 + 1];
                                                    final short otherY = entities[other * 13 + 2];
                                                    // Unit 5 is hit only inside a smaller box: 5 px in
                                                    // from each side, 20 px down from the top and 5 px
                                                    // up from the bottom. Example: bounds -20, -30, 20,
                                                    // 0 at (100, 100) give x 85 to 115 and y 90 to 95. A
                                                    // hit on unit 5 always does damage and shows effect
                                                    // kind 3.
                                                    if (Util.intersects(new int[] { otherBounds[0] + otherX + 5, otherBounds[1] + otherY + 20, otherBounds[2] + otherX - 5, otherBounds[3] + otherY - 5 }, rect)) {
                                                        if (level < 20) {
                                                            ++coins;
                                                        }
                                                        else {
                                                            coins += 3;
                                                        }
                                                        ++coinsThisRun;
                                                        try {
                                                            final int roll = Util.random(100);
                                                            if (roll > 85 && entities[other * 13 + 6] - 2 < 4 || entities[other * 13 + 6] - 2 == 5) {
                                                                if (roll > 85 && entities[other * 13 + 11] == 0 && entities[other * 13 + 6] - 2 != 5) {
                                                                    entities[other * 13 + 3] = 0;
                                                                    entities[other * 13 + 4] = 0;
                                                                    entities[other * 13 + 5] = 0;
                                                                    setEntitySprite(other, Sprites.animSprite(Sprites.getAnimation(unitTable[(entities[other * 13 + 6] - 2) * 4 + 0]) + 3));
                                                                    entityTimers[other * 4 + 1] = System.currentTimeMillis() + 700L;
                                                                }
                                                                else if (entities[other * 13 + 6] - 2 == 5) {
                                                                    entities[other * 13 + 7] -= entities[index * 13 + 7] * ((timers[1] != 0L) ? 2 : 1);
                                                                    addEffect(3, x, y, 0);
                                                                }
                                                                else {
                                                                    entities[other * 13 + 7] -= entities[index * 13 + 7] * ((timers[1] != 0L) ? 2 : 1);
                                                                    addEffect(hitEffect, x, y, 0);
                                                                }
                                                            }
                                                            else {
                                                                entities[other * 13 + 7] -= entities[index * 13 + 7] * ((timers[1] != 0L) ? 2 : 1);
                                                                addEffect(hitEffect, x, y, 0);
                                                            }
                                                        }
                                                        catch (Exception ex) {
                                                            ex.printStackTrace();
                                                        }
                                                        if (entities[other * 13 + 7] <= 0) {
                                                            final int unit = entities[other * 13 + 6] - 2;
                                                            score += unitTable[unit * 4 + 3];
                                                            levelScore += unitTable[unit * 4 + 3];
                                                            ++levelKills;
                                                            addEffect(0, entities[other * 13 + 1], entities[other * 13 + 2], 0);
                                                            removeEntity(other);
                                                            if (other < index) {
                                                                --index;
                                                            }
                                                        }
                                                        removeEntity(index--);
                                                        break;
                                                    }
                                                }
                                            }
                                        }
                                    }
                                    else if (type > 1) {
                                        final int unit = type - 2;
                                        final int width = Sprites.getSpriteWidth(sprite);
                                        boolean stopMoving = false;
                                        try {
                                            // On a rare roll, units 0-3 that are not attacking,
                                            // not already waiting, and at least one width inside
                                            // both edges stop and play a random idle animation
                                            // (table sprite animation + 4 and up). When the 1 s in
                                            // entityTimers slot 0 is over, they attack.
                                            if (Util.random(150) == 10 && entities[index * 13 + 11] == 0 && entityTimers[index * 4 + 0] == 0L && entityTimers[index * 4 + 1] == 0L && unit < 4 && x >= width && x <= BaseCanvas.screenWidth - width) {
                                                entities[index * 13 + 3] = 0;
                                                entities[index * 13 + 4] = 0;
                                                entities[index * 13 + 5] = 0;
                                                setEntitySprite(index, Sprites.animSprite(Sprites.getAnimation(unitTable[unit * 4 + 0]) + 4 + Util.random(3)));
                                                entityTimers[index * 4 + 0] = System.currentTimeMillis() + 1000L;
                                            }
                                        }
                                        catch (Exception ex) {
                                            ex.printStackTrace();
                                            System.out.println("//Grem");
                                        }
                                        // When an idle wait (slot 0) or a stun (slot 1) is over,
                                        // the unit begins an attack: slot 11 = 1 and slot 12 = 1.
                                        if (entityTimers[index * 4 + 0] != 0L && currentTimeMillis - entityTimers[index * 4 + 0] > 0L) {
                                            entityTimers[index * 4 + 0] = 0L;
                                            entities[index * 13 + 11] = 1;
                                            entities[index * 13 + 12] = 1;
                                        }
                                        if (entityTimers[index * 4 + 1] != 0L && currentTimeMillis - entityTimers[index * 4 + 1] > 0L) {
                                            entityTimers[index * 4 + 1] = 0L;
                                            entities[index * 13 + 11] = 1;
                                            entities[index * 13 + 12] = 1;
                                        }
                                        // Slot 12 is the attack step. Step 1 stops the unit on the
                                        // first frame of its table sprite + 1, step 2 plays the
                                        // firing animation and shoots when it ends, and step 3
                                        // ends the attack and picks a new heading. Each step waits
                                        // for entityTimers slot 2, so step 2 begins 500 ms after
                                        // step 1.
                                        if (entities[index * 13 + 11] == 1 && entities[index * 13 + 12] != 0) {
                                            if (currentTimeMillis - entityTimers[index * 4 + 2] > 0L) {
                                                if (entities[index * 13 + 12] == 1) {
                                                    stopMoving = true;
                                                    try {
                                                        if (Sprites.getAnimation(entities[index * 13 + 0]) == 2) {
                                                            if (Sprites.isAnimationDone(Sprites.getAnimation(entities[index * 13 + 0]), entities[index * 13 + 8] | entities[index * 13 + 9] << 16)) {
                                                                setEntitySprite(index, Sprites.frameSprite(Sprites.getFirstFrame(Sprites.getAnimation(unitTable[unit * 4 + 0] + 1))));
                                                                entities[index * 13 + 12] = 2;
                                                                entityTimers[index * 4 + 2] = currentTimeMillis + 500L;
                                                            }
                                                        }
                                                        else {
                                                            setEntitySprite(index, Sprites.frameSprite(Sprites.getFirstFrame(Sprites.getAnimation(unitTable[unit * 4 + 0] + 1))));
                                                            entities[index * 13 + 12] = 2;
                                                            entityTimers[index * 4 + 2] = currentTimeMillis + 500L;
                                                        }
                                                    }
                                                    catch (Exception ex) {
                                                        System.out.println("Yahoo!!!");
                                                        ex.printStackTrace();
                                                    }
                                                }
                                                else if (entities[index * 13 + 12] == 2) {
                                                    if (level < 20) {
                                                        // Units 0-4 walking sideways use firing animation
                                                        // offset 2; units falling straight down, and units 5
                                                        // and above, use offset 1.
                                                        final int animOffset = (unit < 5 && entities[index * 13 + 3] >> 4 != 90) ? 2 : 1;
                                                        // entityTimers slot 3 marks that the firing
                                                        // animation has been started, so the sprite is set
                                                        // only once per attack and is not restarted every
                                                        // tick.
                                                        if (entityTimers[index * 4 + 3] == 0L) {
                                                            setEntitySprite(index, Sprites.animSprite(Sprites.getAnimation(unitTable[unit * 4 + 0]) + animOffset));
                                                            entityTimers[index * 4 + 3] = 1L;
                                                        }
                                                        try {
                                                            if (Sprites.getType(entities[index * 13 + 0]) == 2) {
                                                                if (Sprites.isAnimationDone(Sprites.getAnimation(entities[index * 13 + 0]), entities[index * 13 + 8] | entities[index * 13 + 9] << 16)) {
                                                                    // Each unit fires its table shot from its own muzzle
                                                                    // offset, aimed down and tilted toward the middle of
                                                                    // the screen. Units on the left half use angles
                                                                    // below 90 and units on the right half angles above
                                                                    // 90. Unit 4 fires straight down.
                                                                    final short unitShot = unitTable[unit * 4 + 2];
                                                                    final int unitAim = 90 + ((x < BaseCanvas.screenWidth / 2) ? (-Util.random(40)) : Util.random(40));
                                                                    switch (unit) {
                                                                        case 0: {
                                                                            spawnShot(unitShot, x + 10, y - 20, unitAim, false);
                                                                            entities[index * 13 + 12] = 3;
                                                                            entityTimers[index * 4 + 3] = 0L;
                                                                            break;
                                                                        }
                                                                        case 1: {
                                                                            spawnShot(unitShot, x - 15, y - 15, unitAim, false);
                                                                            entities[index * 13 + 12] = 3;
                                                                            entityTimers[index * 4 + 3] = 0L;
                                                                            break;
                                                                        }
                                                                        case 2: {
                                                                            spawnShot(unitShot, x - 20, y - 25, unitAim, false);
                                                                            entities[index * 13 + 12] = 3;
                                                                            entityTimers[index * 4 + 3] = 0L;
                                                                            break;
                                                                        }
                                                                        case 3: {
                                                                            spawnShot(unitShot, x, y - 30, unitAim, false);
                                                                            entities[index * 13 + 12] = 3;
                                                                            entityTimers[index * 4 + 3] = 0L;
                                                                            break;
                                                                        }
                                                                        case 4: {
                                                                            spawnShot(unitShot, x + 10, y + 15, 90, false);
                                                                            entities[index * 13 + 12] = 3;
                                                                            entityTimers[index * 4 + 3] = 0L;
                                                                            break;
                                                                        }
                                                                        case 6: {
                                                                            // Units 6 and 7 use themselves up when they fire.
                                                                            // They count as a kill, but give no points and drop
                                                                            // no collectible.
                                                                            removeEntity(index--);
                                                                            ++levelKills;
                                                                            spawnShot(unitShot, x, y, unitAim, false);
                                                                            break;
                                                                        }
                                                                        case 7: {
                                                                            removeEntity(index--);
                                                                            ++levelKills;
                                                                            spawnShot(unitShot, x - 15, y - 40, 90, false);
                                                                            // Unit 7 also leaves a type -3 object with unit 0's
                                                                            // sprite, moving right at speed 4. The hero picks it
                                                                            // up like a drop, but its slot 10 of -1 pays no
                                                                            // coins.
                                                                            addEntity(2, Sprites.animSprite(8), x, y, 4, 0, -3, -1, -1, 0, 0);
                                                                            break;
                                                                        }
                                                                        default:
                                                                            break;
                                                                    }
                                                                }
                                                            }
                                                            else {
                                                                entityTimers[index * 4 + 3] = 0L;
                                                            }
                                                        }
                                                        catch (Exception ex) {
                                                            System.out.println("State_FIRE");
                                                            System.out.println(Sprites.animTable.length + " , " + Sprites.getAnimation(entities[index * 13 + 0]));
                                                            ex.printStackTrace();
                                                        }
                                                    }
                                                    else {
                                                        try {
                                                            // From level 20 on, units use the shared
                                                            // attackPhase. Phase 0 sends kind 9 shots from three
                                                            // points on frames 9, 5 and 1. Phases 1 and 2 fire
                                                            // kind 2 from 40 px left and right on frames 3 and
                                                            // 0, in opposite orders. After each attack the next
                                                            // phase is rolled.
                                                            if (attackPhase == 0) {
                                                                // Here entityTimers slot 3 counts ticks of the
                                                                // attack; the post-increment reads 0 only on the
                                                                // first tick, which is when the sprite is set.
                                                                if (entityTimers[index * 4 + 3]++ == 0L) {
                                                                    setEntitySprite(index, Sprites.animSprite(Sprites.getAnimation(unitTable[unit * 4 + 0]) + 2));
                                                                }
                                                                if (Sprites.getAnimationFrame(Sprites.getAnimation(entities[index * 13 + 0]), entities[index * 13 + 8] | entities[index * 13 + 9] << 16) == 9) {
                                                                    spawnShot(9, x, y - 5, 90, false);
                                                                }
                                                                else if (Sprites.getAnimationFrame(Sprites.getAnimation(entities[index * 13 + 0]), entities[index * 13 + 8] | entities[index * 13 + 9] << 16) == 5) {
                                                                    spawnShot(9, x + 7, y - 5, 80 - Util.random(10), false);
                                                                }
                                                                else if (Sprites.getAnimationFrame(Sprites.getAnimation(entities[index * 13 + 0]), entities[index * 13 + 8] | entities[index * 13 + 9] << 16) == 1) {
                                                                    spawnShot(9, x - 14, y - 5, 100 + Util.random(10), false);
                                                                }
                                                                if (Sprites.isAnimationDone(Sprites.getAnimation(entities[index * 13 + 0]), entities[index * 13 + 8] | entities[index * 13 + 9] << 16)) {
                                                                    entities[index * 13 + 12] = 3;
                                                                    entityTimers[index * 4 + 3] = 0L;
                                                                    attackPhase = Util.random(2);
                                                                }
                                                            }
                                                            else if (attackPhase == 1) {
                                                                final int phaseAim = 90 + ((x < BaseCanvas.screenWidth / 2) ? (-Util.random(30)) : Util.random(30));
                                                                if (entityTimers[index * 4 + 3]++ == 0L) {
                                                                    setEntitySprite(index, Sprites.animSprite(Sprites.getAnimation(unitTable[unit * 4 + 0]) + 3));
                                                                }
                                                                if (Sprites.getAnimationFrame(Sprites.getAnimation(entities[index * 13 + 0]), entities[index * 13 + 8] | entities[index * 13 + 9] << 16) == 3) {
                                                                    spawnShot(2, x + 40, y - 42, phaseAim, false);
                                                                }
                                                                else if (Sprites.getAnimationFrame(Sprites.getAnimation(entities[index * 13 + 0]), entities[index * 13 + 8] | entities[index * 13 + 9] << 16) == 0) {
                                                                    spawnShot(2, x - 40, y - 42, phaseAim, false);
                                                                }
                                                                if (Sprites.isAnimationDone(Sprites.getAnimation(entities[index * 13 + 0]), entities[index * 13 + 8] | entities[index * 13 + 9] << 16)) {
                                                                    entities[index * 13 + 12] = 3;
                                                                    entityTimers[index * 4 + 3] = 0L;
                                                                    attackPhase = Util.random(2);
                                                                }
                                                            }
                                                            else if (attackPhase == 2) {
                                                                final int phaseAim = 90 + ((x < BaseCanvas.screenWidth / 2) ? (-Util.random(30)) : Util.random(30));
                                                                if (entityTimers[index * 4 + 3]++ == 0L) {
                                                                    setEntitySprite(index, Sprites.animSprite(Sprites.getAnimation(unitTable[unit * 4 + 0]) + 4));
                                                                }
                                                                if (Sprites.getAnimationFrame(Sprites.getAnimation(entities[index * 13 + 0]), entities[index * 13 + 8] | entities[index * 13 + 9] << 16) == 0) {
                                                                    spawnShot(2, x + 40, y - 42, phaseAim, false);
                                                                }
                                                                else if (Sprites.getAnimationFrame(Sprites.getAnimation(entities[index * 13 + 0]), entities[index * 13 + 8] | entities[index * 13 + 9] << 16) == 3) {
                                                                    spawnShot(2, x - 40, y - 42, phaseAim, false);
                                                                }
                                                                if (Sprites.isAnimationDone(Sprites.getAnimation(entities[index * 13 + 0]), entities[index * 13 + 8] | entities[index * 13 + 9] << 16)) {
                                                                    entities[index * 13 + 12] = 3;
                                                                    entityTimers[index * 4 + 3] = 0L;
                                                                    attackPhase = Util.random(2);
                                                                }
                                                            }
                                                        }
                                                        catch (Exception ex) {
                                                            System.out.println("TYTA!");
                                                            ex.printStackTrace();
                                                        }
                                                    }
                                                }
                                                else if (entities[index * 13 + 12] == 3) {
                                                    // The attack is over. Units below 6 take a new
                                                    // heading of down, right or left from two rolls, and
                                                    // units 6 and 7 go straight down (0x5A0 is 90 << 4).
                                                    entities[index * 13 + 11] = 0;
                                                    entities[index * 13 + 12] = 0;
                                                    if (unit < 6) {
                                                        entities[index * 13 + 3] = (short)(unitTable[unit * 4 + 1] | ((Util.random(2) == 0) ? 90 : ((Util.random(1) == 0) ? 0 : 180)) << 4);
                                                    }
                                                    else {
                                                        entities[index * 13 + 3] = (short)(unitTable[unit * 4 + 1] | 0x5A0);
                                                    }
                                                    // The next attack waits levelTable column 12 times
                                                    // 100 ms, less 100 ms per difficulty step, but never
                                                    // less than 100 ms. Example: level 1 has 10, so
                                                    // difficulty 2 gives 800 ms.
                                                    entityTimers[index * 4 + 2] = currentTimeMillis + Util.max(100, levelTable[(level - 1) * 13 + 12] * 100 - BaseCanvas.difficulty * 100);
                                                    // Heading down while still above 7/12 of the height
                                                    // shows the falling sprite (table sprite + 1, or the
                                                    // table sprite itself for units 6 and 7). Sideways
                                                    // headings show the walking sprite, and any other
                                                    // case is turned sideways.
                                                    if (entities[index * 13 + 3] >> 4 == 90 && y < BaseCanvas.screenHeight * 7 / 12) {
                                                        setEntitySprite(index, Sprites.animSprite(Sprites.getAnimation(unitTable[unit * 4 + 0]) + ((unit < 6) ? 1 : 0)));
                                                    }
                                                    else if (entities[index * 13 + 3] >> 4 == 0 || entities[index * 13 + 3] >> 4 == 180) {
                                                        setEntitySprite(index, unitTable[unit * 4 + 0]);
                                                    }
                                                    else {
                                                        entities[index * 13 + 3] = (short)(unitTable[unit * 4 + 1] | ((Util.random(1) == 0) ? 0 : 180) << 4);
                                                        setEntitySprite(index, unitTable[unit * 4 + 0]);
                                                    }
                                                }
                                            }
                                        }
                                        else if (entities[index * 13 + 3] == 0 && Util.random(100) == 10) {
                                            if (unit < 6) {
                                                entities[index * 13 + 3] = (short)(unitTable[unit * 4 + 1] | ((Util.random(1) == 0) ? 0 : 180) << 4);
                                            }
                                            else {
                                                entities[index * 13 + 3] = (short)(unitTable[unit * 4 + 1] | 0x5A0);
                                            }
                                            setEntitySprite(index, unitTable[unit * 4 + 0]);
                                        }
                                        // In attack step 1 the unit must stand still, so this
                                        // clears the heading and remainders after everything above
                                        // has run.
                                        if (stopMoving) {
                                            entities[index * 13 + 3] = 0;
                                            entities[index * 13 + 4] = 0;
                                            entities[index * 13 + 5] = 0;
                                        }
                                    }
                                }
                                else {
                                    // Enemy shots (type 0) and collectibles (type -3) are tested
                                    // against the hero's current frame; for an animated hero
                                    // sprite this is the animation's first frame.
                                    final int heroFrame = (Sprites.getType(heroSprite) == 2) ? Sprites.getFirstFrame(Sprites.getAnimation(heroSprite)) : Sprites.getAnimation(heroSprite);
                                    // hitTest gives -1 when there is no contact, and otherwise a
                                    // side code; the code below handles codes 1 to 5.
                                    final int side = Sprites.hitTest(heroFrame, heroX, heroY, rect);
                                    // Only objects above the hero's y can touch it, so anything
                                    // that has already passed below falls through to the ground
                                    // check.
                                    if (side != -1 && y < heroY) {
                                        // Type 0 shots bounce off the hero, with the heading
                                        // mirrored around the wall angle of the side hit. For
                                        // example, angle 100 against side 1 (15) gives 2*15 - 100
                                        // = -70 before normalising. The shot is moved just above
                                        // the hero (side 5 pushes it out sideways) and becomes a
                                        // type 1 shot with damage 4, or 20 in godMode. Kinds 4
                                        // and 6 burst instead.
                                        if (type == 0) {
                                            int wallAngle = 0;
                                            if (side == 1) {
                                                wallAngle = 15;
                                            }
                                            else if (side == 2) {
                                                wallAngle = 345;
                                            }
                                            else if (side == 3) {
                                                wallAngle = 30;
                                            }
                                            else if (side == 4) {
                                                wallAngle = 330;
                                            }
                                            else if (side == 5) {
                                                wallAngle = 90;
                                            }
                                            entities[index * 13 + 3] = (short)(entities[index * 13 + 3] & 0xF | Util.normalizeAngle(2 * wallAngle - angle) << 4);
                                            final int[] heroBounds = Sprites.getBounds(heroSprite);
                                            int newY = heroY + heroBounds[1] - bounds[3];
                                            // Sides 1 and 3 place the shot 2 px lower and sides 2
                                            // and 4 place it 4 px lower. Side 5 changes only x,
                                            // moving the shot just past the hero's left or right
                                            // edge.
                                            if (side != 1 && side != 3) {
                                                if (side == 2 || side == 4) {
                                                    newY += 4;
                                                }
                                            }
                                            else {
                                                newY += 2;
                                            }
                                            if (side != 5) {
                                                entities[index * 13 + 2] = (short)newY;
                                            }
                                            else {
                                                entities[index * 13 + 1] = (short)((x < heroX) ? heroX + heroBounds[0] - bounds[2] : heroX + heroBounds[2] - bounds[0]);
                                            }
                                            // Each shot turned back earns one point.
                                            ++score;
                                            ++levelScore;
                                            entities[index * 13 + 6] = 1;
                                            entities[index * 13 + 7] = 4;
                                            if (godMode) {
                                                entities[index * 13 + 7] = 20;
                                            }
                                            entities[index * 13 + 4] = 0;
                                            entities[index * 13 + 5] = 0;
                                            if (entities[index * 13 + 10] == 4 || entities[index * 13 + 10] == 6) {
                                                addEffect(0, entities[index * 13 + 1], entities[index * 13 + 2], 0);
                                                removeEntity(index--);
                                            }
                                            // The hero plays a block animation, 43 from stance 41
                                            // or 46 from stance 44; when it ends, the stance
                                            // returns through the rules above.
                                            if (heroAnim == 41) {
                                                setEntitySprite(0, Sprites.frameSprite(164));
                                                setEntitySprite(0, Sprites.animSprite(43));
                                            }
                                            else if (heroAnim == 44) {
                                                setEntitySprite(0, Sprites.animSprite(46));
                                            }
                                        }
                                        else {
                                            // A collectible touching the hero gives 10 points and
                                            // plays a catch animation. Coins depend on the unit
                                            // that dropped it (slot 10): 5 for units 0, 1 and 5,
                                            // 10 for units 2, 3, 4 and 6, and none for any other
                                            // value.
                                            score += 10;
                                            levelScore += 10;
                                            if (heroAnim == 41) {
                                                setEntitySprite(0, Sprites.animSprite(42));
                                            }
                                            else if (heroAnim == 44) {
                                                setEntitySprite(0, Sprites.animSprite(45));
                                            }
                                            else if (heroAnim == 46) {
                                                setEntitySprite(0, Sprites.animSprite(45));
                                            }
                                            else if (heroAnim == 43) {
                                                setEntitySprite(0, Sprites.animSprite(42));
                                            }
                                            switch (entities[index * 13 + 10]) {
                                                case 0: {
                                                    coins += 5;
                                                    coinsThisRun += 5;
                                                    break;
                                                }
                                                case 1: {
                                                    coins += 5;
                                                    coinsThisRun += 5;
                                                    break;
                                                }
                                                case 2: {
                                                    coins += 10;
                                                    coinsThisRun += 10;
                                                    break;
                                                }
                                                case 3: {
                                                    coins += 10;
                                                    coinsThisRun += 10;
                                                    break;
                                                }
                                                case 4: {
                                                    coins += 10;
                                                    coinsThisRun += 10;
                                                    break;
                                                }
                                                case 5: {
                                                    coins += 5;
                                                    coinsThisRun += 5;
                                                    break;
                                                }
                                                case 6: {
                                                    coins += 10;
                                                    coinsThisRun += 10;
                                                    break;
                                                }
                                                default:
                                                    break;
                                            }
                                            removeEntity(index--);
                                        }
                                    }
                                    else if (type == 0 && y >= BaseCanvas.screenHeight - 20) {
                                        // An enemy shot that reaches the bottom 20 px costs power
                                        // equal to its slot 7, the life column of projectileTable,
                                        // and can end the game just as a turned-back shot can.
                                        addEffect(1, x, y, 0);
                                        final int powerBefore = power;
                                        if (currentTimeMillis - timers[2] > 0L) {
                                            power -= entities[index * 13 + 7];
                                        }
                                        removeEntity(index--);
                                        if (power <= 0 && powerBefore > 0) {
                                            score -= levelScore;
                                            coins -= coinsThisRun;
                                            BaseCanvas.changeState(STATE_GAMEOVER);
                                        }
                                    }
                                }
                            }
                        }
                    }
                    // Animated effects are removed when their animation ends. Effects with slot 4
                    // set to 1 hit the first enemy or boss they touch for 20.
                    try {
                        if (effects != null) {
                            for (int fx = 0; fx < effects.length / 6; ++fx) {
                                final int fxSprite = effects[fx * 6 + 0];
                                final int[] fxBounds = Sprites.getBounds(fxSprite);
                                final int fxX = effects[fx * 6 + 1];
                                final int fxY = effects[fx * 6 + 2];
                                if (Sprites.getType(fxSprite) == 2 && Sprites.isAnimationDone(Sprites.getAnimation(fxSprite), effects[fx * 6 + 3])) {
                                    removeEffect(fx--);
                                }
                                else if (effects[fx * 6 + 4] == 1) {
                                    for (int target = 0; target < entities.length / 13; ++target) {
                                        if (entities[target * 13 + 6] > 1) {
                                            final int[] targetBounds = Sprites.getBounds(entities[target * 13 + 0]);
                                            final short targetX = entities[target * 13 + 1];
                                            final short targetY = entities[target * 13 + 2];
                                            if (Util.intersects(new int[] { targetBounds[0] + targetX, targetBounds[1] + targetY, targetBounds[2] + targetX, targetBounds[3] + targetY }, fxBounds)) {
                                                // An effect that deals damage takes 20 life from the
                                                // first enemy or boss it overlaps and is then
                                                // removed; enemy kills pay points and drop a
                                                // collectible, as shot kills do.
                                                entities[target * 13 + 7] -= 20;
                                                addEffect(0, fxX, fxY, 0);
                                                if (entities[target * 13 + 7] <= 0) {
                                                    final int unit = entities[target * 13 + 6] - 2;
                                                    score += unitTable[unit * 4 + 3];
                                                    levelScore += unitTable[unit * 4 + 3];
                                                    ++levelKills;
                                                    addEffect(0, entities[target * 13 + 1], entities[target * 13 + 2], 0);
                                                    spawnCollectible(unit, entities[target * 13 + 1], entities[target * 13 + 2]);
                                                    removeEntity(target);
                                                }
                                                removeEffect(fx--);
                                                break;
                                            }
                                        }
                                        else if (entities[target * 13 + 6] == -5) {
                                            final int[] targetBounds = Sprites.getBounds(entities[target * 13 + 0]);
                                            final short targetX = entities[target * 13 + 1];
                                            final short targetY = entities[target * 13 + 2];
                                            if (Util.intersects(new int[] { targetBounds[0] + targetX, targetBounds[1] + targetY, targetBounds[2] + targetX, targetBounds[3] + targetY }, fxBounds)) {
                                                entities[target * 13 + 7] -= 20;
                                                addEffect(3, fxX, fxY, 0);
                                                if (entities[target * 13 + 7] <= 0) {
                                                    addEffect(0, entities[target * 13 + 1], entities[target * 13 + 2], 0);
                                                    removeEntity(target);
                                                    levelCanEnd = true;
                                                    if (target < fx) {
                                                        --fx;
                                                    }
                                                }
                                                removeEffect(fx--);
                                                break;
                                            }
                                        }
                                    }
                                }
                            }
                        }
                        // The effects pass is the last step of the shared states; an exception
                        // inside it is reported and also ends the tick.
                        break;
                    }
                    catch (Exception ex) {
                        System.out.println("Tyta!");
                        break;
                    }
                }
                case STATE_PAUSE: // STAN PAUZY
                    // While paused, key 5 returns to the menu and key 6 resumes play through
                    // handleCommand, which shifts the timers.
                    if (BaseCanvas.keys[5]) {
                        BaseCanvas.backToMenu();
                        BaseCanvas.keys[5] = false;
                        break;
                    }
                    if (BaseCanvas.keys[6]) {
                        BaseCanvas.changeState(STATE_GAMEPLAY);
                        BaseCanvas.keys[6] = false;
                    }
                    return;
                case STATE_DIALOG:
                    // The dialog runs its own logic, and the game objects stay frozen until it
                    // closes.
                    Dialog.update();
                	break;
                default:
                	return;
            }
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
    }
    /////// INTERFEJS
    
    private static void addEntity(int place, int sprite, int x, int y, int speed, int angle, int type, int life, int index
    		, int attacking, int phase) {
    	// loadLevel sets these arrays to null, so the first addEntity after it starts from empty
    	// arrays.
    	if (entities == null) {
            entities = new short[0];
        }
        if (entityTimers == null) {
            entityTimers = new long[0];
        }
        // Slots are offsets into the short array. place 0 inserts at index 0 or 1, and place 1
        // inserts at index 2 (or at the end when shorter). Any other place appends. loadLevel
        // relies on this to keep the hero at index 0 and the aim at index 1, which the rest of the
        // class reads directly as entities[1], entities[2] and entities[3].
        int entitySlot = 0;
        int timerSlot = 0;
        if (place == 0) {
            entitySlot = Util.min(entities.length, 13); //szukaj miejsca w tabeli
            timerSlot = Util.min(entityTimers.length, 4);
        }
        else if (place == 1) {
            entitySlot = Util.min(entities.length, 26);
            timerSlot = Util.min(entityTimers.length, 8);
        }
        else {
            entitySlot = entities.length;
            timerSlot = entityTimers.length;
        }
        if (entitySlot == 1) {
            for (int i = entities.length / 13 - 1; i > 0; --i) {
                if (entities[i * 13 + 6] < 2) {
                    entitySlot = (i + 1) * 13;
                    break;
                }
            }
        }
        // The new record packs the heading as speed | angle << 4, starts both remainders at 0, and
        // splits the animation start into low and high 16 bits.
        final short[] entity = {
                (short)sprite, (short)x, (short)y, (short)(speed | angle << 4), 0, 0, (short)type, (short)life,
                (short)(BaseCanvas.animTime & 0xFFFF), (short)(BaseCanvas.animTime >> 16), (short)index, (short)attacking, (short)phase };
        entities = Util.splice(entities, entity, entitySlot, 0);
        // Timer slot 2 starts at 400, a time long past next to currentTimeMillis, so a unit's
        // first attack step is not held back.
        final long[] entityTimer = { 0L, 0L, 400L, 0L };
        entityTimers = Util.splice(entityTimers, entityTimer, timerSlot, 0);
	}

	/**
	 * Setting a sprite also restarts its animation from the current animTime, so isAnimationDone
	 * and getAnimationFrame measure from this call.
	 */
	private static void setEntitySprite(int entity, int sprite) {
        if (entities == null || entities.length < entity * 13) {
            return;
        }
        entities[entity * 13 + 0] = (short)sprite;
        entities[entity * 13 + 8] = (short)(BaseCanvas.animTime & 0xFFFF);
        entities[entity * 13 + 9] = (short)(BaseCanvas.animTime >> 16);
    }
	
	/**
	 * Replaces the packed heading only; the sub-pixel remainders in slots 4 and 5 are left as they
	 * are. Example: speed 3 at angle 0 packs to 3.
	 */
	private static void setEntityDirection(int entity, int speed, int angle) {
        entities[entity * 13 + 3] = (short)(speed | angle << 4);
    }

	/**
	 * Takes out the entity's 13 shorts and its 4 timers together so the two arrays stay aligned.
	 * Later entities move down one index, so loops that remove must step their index back.
	 */
	private static void removeEntity(final int index) {
        entities = Util.splice(entities, new short[0], index * 13, 13);
        entityTimers = Util.splice(entityTimers, new long[0], index * 4, 4);
    }
	
	private static void spawnEnemy(int unit, int lane, int mode) {
        final short unitSprite = unitTable[unit * 4 + 0];
        // Side entry: even lanes start half a sprite off the left edge heading right (0), and odd
        // lanes start off the right edge heading left (180). Lanes 0-1 use the row at 1/4 of the
        // height and lanes 2-3 the row at 1/2; on a 320 px screen lane 2 starts at y 160. They
        // walk at speed 1.
        if (mode == 0 && unit < 6) { //z boku ekranu
            int startX = 0;
            if (lane % 2 == 0) {
                startX = -Sprites.getSpriteWidth(unitSprite) / 2 + 1;
            }
            else {
                startX = BaseCanvas.screenWidth + Sprites.getSpriteWidth(unitSprite) / 2 - 1;
            }
            final int rowHeight = BaseCanvas.screenHeight / 4;
            final int startY = rowHeight + rowHeight * (lane / 2);
            final int direction = (lane % 2 == 0) ? 0 : 180;
            // The unit's points are passed as its starting life, so a unit with more points also
            // takes more damage before it dies.
            addEntity(1, unitSprite, startX, startY, 1, direction, 2 + unit, unitTable[unit * 4 + 3], lane, 0, 0);
        }
        else {
        	// Top drop: units 0-5 fall with their table sprite + 1 at speed 2, and units 6 and 7
        	// use their own sprite at speed 1, all heading 90 (down).
        	final int sprite;
            int speed;
            if (unit < 6) {
                sprite = unitSprite + 1;
                speed = 2;
            }
            else {
            	speed = 1;
                sprite = unitSprite;
            }
            // Lane 4 drops at one third of the width and lane 5 at two thirds, because lane / 5 is
            // 0 or 1. For example, a 240 px screen gives x 80 or 160.
            final int startX = BaseCanvas.screenWidth / 3 + BaseCanvas.screenWidth / 3 * (lane / 5);
            final int startY = Sprites.getSpriteHeight(unitSprite) * 4 / 5;
            addEntity(1, sprite, startX, startY, speed, 90, 2 + unit, unitTable[unit * 4 + 3], lane, 0, 0);
        }
    }
	
	/**
	 * pierce makes the shot type 1, which hits enemies and the boss; otherwise it is type 0, an
	 * enemy shot that can hit the hero. Speed and damage come from projectileTable, and the kind
	 * is stored in slot 10.
	 */
	private static void spawnShot(int projectileIndex, int x, int y, int angle, boolean pierce) {
        addEntity(2, projectileTable[projectileIndex * 3 + 0], x, y, projectileTable[projectileIndex * 3 + 1], angle, pierce ? 1 : 0, projectileTable[projectileIndex * 3 + 2], projectileIndex, 0, 0);
    }
	
	/**
	 * The boss uses its row as type -5, inserted at index 2, with life from column 2 and its row in
	 * slot 10.
	 */
	private static void spawnBoss(int boss, int x, int y, int angle) {
        // Inserting with place 1 puts the boss at index 2, right after the hero and the aim.
        addEntity(1, bossTable[boss * 5 + 0], x, y, bossTable[boss * 5 + 1], angle,
        		-5, bossTable[boss * 5 + 2], boss, 0, 0);
    }

	private static void spawnCollectible(int unit, int x, int y) {
        // Aims the drop at the hero using the arctangent of the scaled dy/dx. A zero dx is
        // replaced by 1 so the division cannot fail.
        int dx = entities[1] - x;
        if (dx == 0) {
            dx = 1;
        }
        final int direction = Util.atan(50000 * (entities[2] - y) / dx);
        
        // Speed 10 and type -3; slot 10 keeps the unit so the hero's pickup can pay the matching
        // coins.
        addEntity(2, Sprites.animSprite(61), x, y, 10, direction, -3, -1, unit, 0, 0);
    }


	/**
	 * Effects are 6 ints each: sprite, x, y, animation start, damage flag and kind. Kind 0 uses
	 * animation 53, kind 1 uses 54, kind 3 uses 55, and any other kind uses 60. renderScene draws
	 * kind 1 behind the entities and all other kinds in front.
	 */
	private static void addEffect(int kind, int x, int y, int damage) {
        if (effects == null) {
            effects = new int[0];
        }
        final int anim = kind == 0 ? 53 : kind == 1 ? 54 : kind == 3 ? 55 : 60;
        final int[] effect = { Sprites.animSprite(anim), x, y, BaseCanvas.animTime, damage, kind };
        // Effects are appended, so later ones are drawn over earlier ones within each render pass.
        effects = Util.splice(effects, effect, effects.length, 0);
    }
	
	 private static void fireBeam() {
	        // The beam is shot kind 10, fired straight up (angle 270) from 15 px right of and 30
	        // px above the hero as a piercing type 1 shot.
	        spawnShot(10, entities[1] + 15, entities[2] - 30, 270, true);
	    }
	
	 private static void spawnQuakeShot() {
	        final long currentTimeMillis = System.currentTimeMillis();
	        // The next quake shot is due 500 ms from now, less a random amount.
	        timers[9] = currentTimeMillis + 500L - Util.random(300);
	        final int side = Util.random(1);
	        quakeTicks--;
	        final int rangeX = 2 * BaseCanvas.screenWidth / 3;
	        final int rangeY = BaseCanvas.screenHeight / 3;
	        if (side == 0) {
	            // Quake shots are piercing kind 7 shots heading 135 (down and to the left). They
	            // enter either along the top edge in the right part of the screen or from the
	            // right edge within its top third, and burst in mid-screen through the kind 7
	            // check in updateLogic.
	            spawnShot(7, BaseCanvas.screenWidth - Util.random(rangeX), 0, 135, true);
	            return;
	        }
	        spawnShot(7, BaseCanvas.screenWidth, rangeY - Util.random(rangeY), 135, true);
	    }
	 
	 private static void spawnAirStrikeShot() {
	        final long currentTimeMillis = System.currentTimeMillis();
	        // The air strike uses the same pattern as the quake, but with its own deadline in
	        // timers[10] and its own counter; it does not shake the screen.
	        timers[10] = currentTimeMillis + 500L - Util.random(300);
	        final int side = Util.random(1);
	        airStrikeTicks--;
	        final int rangeX = 2 * BaseCanvas.screenWidth / 3;
	        final int rangeY = BaseCanvas.screenHeight / 3;
	        if (side == 0) {
	            spawnShot(7, BaseCanvas.screenWidth - Util.random(rangeX), 0, 135, true);
	            return;
	        }
	        spawnShot(7, BaseCanvas.screenWidth, rangeY - Util.random(rangeY), 135, true);
	    }
	 
	  
	private static void removeEffect(int index) {
        if (effects == null) {
            return;
        }
        // Removes the effect's 6 ints, so later effects move down one slot and callers step their
        // index back.
        effects = Util.splice(effects, new int[0], index * 6, 6);
    }
	
	////////// funkcje eventu ///////
    public static void onEvent(final int event) {
        // Reads the hero from entities[0], so a level must be loaded before any event arrives.
        final int heroAnim = Sprites.getAnimation(entities[0]);
        // Event 0 starts the aim's beam animation, 1 powers up the hero for 20 s, 2 queues 5 air
        // strike shots, 3 restores power, 4 starts the 15 s slow-down, and 5 queues 5 quake shots
        // with screen shake. The timers for events 1 and 4 are set on the next logic tick.
        switch (event) {
            case 0: {
            	setEntitySprite(1, Sprites.animSprite(73));
                return;
            }
            case 1: {
                // The entry animation 47 plays only when the hero is not already powered
                // (timers[6] zero and not in stance 44).
                if (timers[6] == 0L && heroAnim != 44) {
                    setEntitySprite(0, Sprites.animSprite(47));
                }
                triggers[5] = true;
                return;
            }
            case 2: {
                airStrikeTicks = 5;
                return;
            }
            case 3: {
                // Below half power, half of maxPower is added; otherwise power is filled. Example
                // with maxPower 120: 30 becomes 90 and 80 becomes 120.
                if (power < maxPower / 2) {
                    power += maxPower / 2;
                    return;
                }
                power = maxPower;
                return;
            }
            case 4: {
                triggers[4] = true;
                return;
            }
            case 5: {
                quakeTicks = 5;
                shaking = true;
                break;
            }
            default:
                break;
        }
    }
    
    /**
     * Paints the still backdrop into the back buffer: a black fill, rows of background tile 24, 93
     * or 110 chosen by levelSetup[0] with odd rows shifted 20 px, the optional strips, and then
     * the decorations. Returns the lower strip's bottom edge, 80 px above the screen bottom.
     */
    private static int drawBackdrop() {

		BaseCanvas.backGraphics.setClip(0, 0, BaseCanvas.screenWidth, BaseCanvas.screenHeight);
		BaseCanvas.backGraphics.setColor(0);
		BaseCanvas.backGraphics.fillRect(0, 0, BaseCanvas.screenWidth, BaseCanvas.screenHeight);
		final int tile = (levelSetup[0] == 0) ? 24 : ((levelSetup[0] == 1) ? 93 : 110);

		final short tileHeight = Sprites.getImageHeight(tile);
		// Rounds up so the last row reaches the bottom. Example: a 320 px buffer with 64 px tiles
		// needs 5 rows, and a 330 px buffer needs 6.
		final int rows = (BaseCanvas.backBuffer.getHeight() + tileHeight - 1) / tileHeight;
		for (int i = 0; i < rows; ++i) {
			drawTiledRow(BaseCanvas.backGraphics, tile, 0, i * tileHeight, BaseCanvas.screenWidth, (i % 2 == 0) ? 0 : 20);
		}

		drawTiledRow(BaseCanvas.backGraphics, levelSetup[1], 0, 0, BaseCanvas.screenWidth, 0);
		final int stripBottom = BaseCanvas.screenHeight - 60 - 20;
		drawTiledRow(BaseCanvas.backGraphics, levelSetup[2], 0, stripBottom - Sprites.getImageHeight(levelSetup[2]), BaseCanvas.screenWidth, 0);
		for (int j = 0; j < levelSetup[3]; ++j) {
			Sprites.drawStatic(BaseCanvas.backGraphics, levelSetup[4 + j * 3], levelSetup[4 + j * 3 + 1], levelSetup[4 + j * 3 + 2], 3, BaseCanvas.screenRect, false);
		}

		return stripBottom;
	}
    
    /**
     * Tiles a sprite along a row so that a tile edge lands on offset; sprite -1 draws nothing.
     * Example: tile width 30, left 0, offset 20 and width 240 give before = 1 and after = 8, so 9
     * tiles are drawn from x -10 to 260. The clip is widened by one tile to cover the shake.
     */
    private static void drawTiledRow(final Graphics graphics, final int sprite, final int left, final int top, final int width, final int offset) {
    	//rysowanie tła
        if (sprite == -1) {
            return;
        }
		final short tileWidth = Sprites.getImageWidth(sprite);
		final short tileHeight = Sprites.getImageHeight(sprite);
        final int[] clip = { left, top, width + tileWidth, top + tileHeight };
        Sprites.setClip(graphics, clip);
        final int before = (offset - left + tileWidth - 1) / tileWidth;
        final int after = (width - (offset - left) + tileWidth - 1) / tileWidth;
        int drawX = offset - before * tileWidth;
        final int count = before + after;
        for (int i = 0; i < count; ++i) {
            Sprites.drawStatic(graphics, sprite, drawX, top, 20, clip, false);
            drawX += tileWidth;
        }
    }

    /**
     * Starts a new run: it clears the totals saved to the record store, the coins and the boss
     * marks. Per-level values are reset later by loadLevel.
     */
    private static void resetProgress() {
        level = 1;
        totalKills = 0;
        playSeconds = 0L;
        score = 0;
        coins = 0;
        for (int i = 0; i < bossTable.length / 5; ++i) {
            bossTable[i * 5 + 3] = 0;
        }
    }
    
    private static void loadLevel() {
    	BaseCanvas.animTime = 0;
        // Caps level at the number of rows in levelTable, so a level past the last row replays the
        // last one.
        if (level >= levelTable.length / 13) {
            level = levelTable.length / 13;
        }
        final int background = Util.random(2); // losuj tło
        final int decorations = Util.random(9); // losuj liczbę ozdób
        levelSetup = new int[4 + decorations * 3];
        levelSetup[0] = background;
        levelSetup[3] = decorations;
        if (background == 0) {
            // All three backgrounds leave both strips off (-1). They differ only in the range of
            // decoration sprites, which begins at 25, 94 or 111.
            levelSetup[2] = levelSetup[1] = -1;
            final int groundTop = BaseCanvas.screenHeight - 60;
            final int room = groundTop - Sprites.getSpriteHeight(levelSetup[1]) - Sprites.getSpriteHeight(levelSetup[2]);
            for (int i = 0; i < decorations; ++i) {
                levelSetup[4 + i * 3] = 25 + Util.random(15);
                levelSetup[4 + i * 3 + 1] = 10 + Util.random(BaseCanvas.screenWidth - 20);
                levelSetup[4 + i * 3 + 2] = Sprites.getSpriteHeight(levelSetup[1]) + Util.random(room);
            }
        }
        else if (background == 1) {
            levelSetup[2] = levelSetup[1] = -1;
            final int groundTop = BaseCanvas.screenHeight - 60;
            final int room = groundTop - Sprites.getSpriteHeight(levelSetup[1]) - Sprites.getSpriteHeight(levelSetup[2]);
            for (int i = 0; i < decorations; ++i) {
                levelSetup[4 + i * 3] = 94 + Util.random(15);
                levelSetup[4 + i * 3 + 1] = 10 + Util.random(BaseCanvas.screenWidth - 20);
                levelSetup[4 + i * 3 + 2] = Sprites.getSpriteHeight(levelSetup[1]) + Util.random(room);
            }
        }
        else if (background == 2) {
            levelSetup[2] = levelSetup[1] = -1;
            final int groundTop = BaseCanvas.screenHeight - 60;
            final int room = groundTop - Sprites.getSpriteHeight(levelSetup[1]) - Sprites.getSpriteHeight(levelSetup[2]);
            for (int i = 0; i < decorations; ++i) {
                levelSetup[4 + i * 3] = 111 + Util.random(15);
                levelSetup[4 + i * 3 + 1] = 10 + Util.random(BaseCanvas.screenWidth - 20);
                levelSetup[4 + i * 3 + 2] = Sprites.getSpriteHeight(levelSetup[1]) + Util.random(room);
            }
        }
        // Each level starts with power full at 120, whatever was left at the end of the previous
        // one.
        power = maxPower = 120;
        entities = null;
        effects = null;
        entityTimers = null;
        // New triggers cancel any boss attack or pending power-up flags left from the last level.
        triggers = new boolean[6];
        // ------------------------------------------------------------
        addEntity(0, Sprites.animSprite(41),  //funkcja stworzy tabelę entities[],
        		-Sprites.getFrameWidth(Sprites.getFirstFrame(41)) + 1, BaseCanvas.screenHeight - 12, 10, 0, -1, -1, 0, 0, 0);
        // ------------------------------------------------------------ jako pierwszy stworz obiekt hero'sa -1
        addEntity(0, Sprites.animSprite(40), BaseCanvas.screenWidth / 2, BaseCanvas.screenHeight / 2, 0, 0, -4, 0, 0, 0, 0);
        // ------------------------------------------------------------ jako drugi stworz mierzydło -4
        timers = new long[15];
        typeCounts = new int[8];
        levelKills = 0;
        levelCanEnd = true;
        // Boss levels start with levelCanEnd false, so they cannot end until the boss dies.
        if (level == 5 || level == 10 || level == 15) {
            // The boss appears only on kill levels (see updateLogic), and these three levels are
            // kill levels in levelTable.
            levelCanEnd = false;
        }
        airStrikeTicks = 0;
        quakeTicks = 0;
        levelScore = 0;
        coinsThisRun = 0;
        for (int i = 0; i < bossTable.length / 5; ++i) {
            bossTable[i * 5 + 3] = 0;
        }
    }

    /**
     * Keys whose code has 3 above the low nibble add that nibble as one hex digit, and the 32-bit
     * int keeps the last eight digits. Any other key resets the input to -1. A match with
     * cheatKeys does one of: 0 fills power, 1 wins the level, 2 jumps to level 19 and wins it, 3
     * toggles godMode and sets coins to 10000.
     */
    public final void onKeyDown(int keyCode) {
        final int keyGroup = keyCode >> 4;
        if (keyGroup == 3) {
            // Codes 0x30 to 0x3F pass the test above, which includes the digit keys 0-9 (48-57);
            // each press shifts one hex digit in. Example: keyCode 0x35 appends digit 5.
            cheatInput = (cheatInput << 4) + (keyCode & 0xF);
            for (int i = 0; i < cheatKeys.length; ++i) {
                if (cheatInput == cheatKeys[i]) {
                	switch(i) {
                	case 0:
                    	power = maxPower;
                		break;
                	case 1:
                		BaseCanvas.changeState(7);
                		break;
                	case 2:
                		level = 19;
                		BaseCanvas.changeState(7);
                		break;
                	case 3:
                		godMode = !godMode;
                        coins = 10000;
                		break;
                	default:
                		break;
                	}
                }
            }
        }
        else {
            cheatInput = -1;
        }
    }

    /**
     * A drag to the left of the hero's x sets the left key flag and any other drag the right one;
     * updateLogic turns these into heading 180 or 0. The flags are not cleared here.
     */
    public final void onDrag(final int x) {
        if (x < entities[1]) {
            BaseCanvas.keys[2] = true;
            return;
        }
        BaseCanvas.keys[3] = true;
    }

	public final void onSoftKey(int command) {
		switch (command) {
		case -118: {
			// level is raised before saving, so the record holds the level to play next; the next
			// level then starts at once.
			++level;
			saveGame();
			BaseCanvas.changeState(STATE_NEWLEVEL);
			break;
		}
		case -117: {
			++level;
			saveGame();
			BaseCanvas.backToMenu();
			return;
		}
		case -116: {
			// Returns to the menu from the intro message without changing progress.
			BaseCanvas.backToMenu();
			return;
		}
		case -115: {
			// Used after the final message: level goes back to 1, and clearing running removes
			// resume from the menu.
			level = 1;
			running = false;
			BaseCanvas.backToMenu();
			return;
		}
		case -114: {
			BaseCanvas.backToMenu();
			return;
		}
		case -113: {
			// Retry keeps the same level. Score and coins from the lost attempt were already taken
			// back when power ran out.
			BaseCanvas.changeState(STATE_NEWLEVEL);
			return;
		}
		case -112: {
			// Restores the saved totals and level, then loads that level; coins keep their value
			// in memory.
			loadGame();
			BaseCanvas.changeState(STATE_NEWLEVEL);
			return;
		}
		case -111: {
			BaseCanvas.changeState(STATE_GAMEPLAY);
			return;
		}
		case -110: {
			// A new game from the menu clears progress and starts level 1.
			resetProgress();
			BaseCanvas.changeState(STATE_NEWLEVEL);
			return;
		}
		default:
			break;
		}
	}

    /**
     * Writes level as one byte, then totalKills, playSeconds and score. loadGame reads the same
     * fields in the same order, so both must change together. Any failure is ignored and the old
     * record stays as it was.
     */
    private static void saveGame() {
        try {
            final ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
            final DataOutputStream dataOutputStream = new DataOutputStream(byteArrayOutputStream);
            dataOutputStream.writeByte(level);
            dataOutputStream.writeInt(totalKills);
            dataOutputStream.writeLong(playSeconds);
            dataOutputStream.writeInt(score);
            Util.saveRecord(byteArrayOutputStream, PROGRESS_RECORD);
        }
        catch (Exception ignored) {}
    }

    private static void loadGame() {
        try {
            // Opening with create set to false fails when no save exists; the exception is
            // swallowed, and the fields keep whatever values had been read before the failure.
            final RecordStore store = RecordStore.openRecordStore(PROGRESS_RECORD, false);
            final DataInputStream dataInputStream = new DataInputStream(new ByteArrayInputStream(store.getRecord(1)));
            // readByte is signed, so level round-trips only up to 127; levelTable has far fewer
            // rows than that.
            level = dataInputStream.readByte();
            totalKills = dataInputStream.readInt();
            playSeconds = dataInputStream.readLong();
            score = dataInputStream.readInt();
            dataInputStream.close();
            store.closeRecordStore();
        }
        catch (Exception ignored) {}
    }

    /**
     * When called with the gameplay state, it records the pause start and animation frame just as
     * handleCommand's pause case does and switches to pause. Returning then resumes through the
     * timer shift.
     */
    public final void onStateChange(final int state) {
        if (state == STATE_GAMEPLAY) {
            timers[14] = System.currentTimeMillis();
            savedFrame = BaseCanvas.animTime;
            switchState(STATE_PAUSE);
        }
        BaseCanvas.redrawAll = true;
    }
    
    /**
     * Showing the screen again resets idleTicks, so logic waits for fresh frames, and asks for a
     * complete redraw.
     */
    public final void onShow() {
        idleTicks = 0;
        BaseCanvas.redrawAll = true;
    }

    /**
     * Builds six rectangles that match spawnEnemy's entry points. Lanes 0-3 are strips one tenth
     * of the width wide at the left and right edges, a fifth of the height tall, centred on 1/4
     * and 1/2 of the height. Lanes 4-5 are boxes a fifth of the width wide at the top, a sixth of
     * the height tall, centred on 1/3 and 2/3 of the width. Example on 240×320: lane 0 spans (0,
     * 48) to (24, 112).
     */
    private static void initLaneZones() {
        laneZones = new int[] { 
        		0, BaseCanvas.screenHeight / 4 - BaseCanvas.screenHeight / 10, BaseCanvas.screenWidth / 10, BaseCanvas.screenHeight / 4 + BaseCanvas.screenHeight / 10, 
        		BaseCanvas.screenWidth - BaseCanvas.screenWidth / 10, BaseCanvas.screenHeight / 4 - BaseCanvas.screenHeight / 10, BaseCanvas.screenWidth, BaseCanvas.screenHeight / 4 + BaseCanvas.screenHeight / 10, 
        		0, BaseCanvas.screenHeight / 2 - BaseCanvas.screenHeight / 10, BaseCanvas.screenWidth / 10, BaseCanvas.screenHeight / 2 + BaseCanvas.screenHeight / 10, 
        		BaseCanvas.screenWidth - BaseCanvas.screenWidth / 10, BaseCanvas.screenHeight / 2 - BaseCanvas.screenHeight / 10, BaseCanvas.screenWidth, BaseCanvas.screenHeight / 2 + BaseCanvas.screenHeight / 10,
        		BaseCanvas.screenWidth / 3 - BaseCanvas.screenWidth / 10, 0, BaseCanvas.screenWidth / 3 + BaseCanvas.screenWidth / 10, BaseCanvas.screenHeight / 6, 
        		BaseCanvas.screenWidth * 2 / 3 - BaseCanvas.screenWidth / 10, 0, BaseCanvas.screenWidth * 2 / 3 + BaseCanvas.screenWidth / 10, BaseCanvas.screenHeight / 6 
        };
    }
    
}
