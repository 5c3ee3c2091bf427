/*
 * Models one racing horse: its look, its placement on the shared 10-lane by 8-column track grid,
 * and its text records. Look picks come from randomize, loadStats or copyFromSnapshot, and
 * serializeStats and loadStats turn them into a "|"-separated string and back. serializeAll and
 * loadTrackState do the same for that string plus sixteen mask groups. encodeEntry and
 * encodeRecord build comma and "~" records, and loadFromRecord reads that layout back and may add
 * the horse to the player's liked list. The draw methods place the sprite and call drawBody, which
 * reads the boosting, braking and jumping flags set by startBoosting, startBraking and pickSpawn;
 * all of them read the static lane tables, which initTables must fill first.
 */
package com.ixdero.horseracing;

import util.IntParser;

class RaceHorse {
   /**
    * Screen origin of each of the 10 lanes, filled by initTables. pickSpawn takes screenY straight
    * from laneY and adds cellStride per column to laneX.
    */
   static int[] laneX;
   static int[] laneY;
   /**
    * Indexed column * 10 + lane, and shared by all horses.
    */
   static boolean[] cellOccupied;
   /**
    * Horizontal spacing between grid columns. pickSpawn multiplies it by the column, 0 to 7, so it
    * must be set before any horse spawns.
    */
   static int cellStride;
   /**
    * Vertical hop offset eased by drawBody while animating is set. drawBody and drawLegs add it to
    * their translations.
    */
   float jumpHeight = 0.0F;
   int hoofIndex = 0;
   int mountIndex = 0;
   /**
    * Only when set does drawBody apply the hop and bob translation and call drawLegs; it also
    * picks drawSliding's vertical offset. reset sets it to true.
    */
   boolean autoPlay = false;
   /**
    * boosting and braking are set together by startBoosting and startBraking, one true and one
    * false. Both are cleared by any draw method once lastTick is more than 10000 time units old.
    */
   boolean boosting = false;
   boolean braking = false;
   /**
    * Chooses between drawBody's two poses and between drawLegs' plain and drawClipped sprites.
    * pickSpawn sets it from the lane, and startBoosting and startBraking clear it.
    */
   boolean jumping = false;
   int maneIndex = 0;
   int flagIndex = 0;
   int headIndex = 0;
   int bodyIndex = 0;
   int legIndex = 0;
   int tailIndex = 0;
   int colorIndex = 0;
   int saddleIndex = 0;
   int hatIndex = 0;
   int bridleIndex = 0;
   int jockeyIndex = 0;
   int visorIndex = 0;
   /**
    * Each entry is an item colour, 0 to 15 (0 or 1 after randomizing), and it indexes the lane
    * tint tables.
    */
   int[] laneAssignments = new int[24];
   /**
    * Whether each of the 24 accessory slots is worn. drawBody draws slot i only when laneActive[i]
    * is set, tinted by laneAssignments[i].
    */
   boolean[] laneActive = new boolean[24];
   /**
    * Copied by copyFromSnapshot and zeroed by reset.
    */
   int progressTicks = 0;
   /**
    * Rotation applied to the body in drawBody. startBraking sets 15, startBoosting sets 0, and
    * drawBody draws a fresh value between -10 and 10 when its clock check matches phaseOffset.
    */
   float swayAngle = 0.0F;
   /**
    * Multiplied with spriteScale in drawBody. The two start methods set 1.1, and reset and the
    * 10000-unit timeout set 1.0.
    */
   float zoom = 0.0F;
   /**
    * pieceMaskA to pieceMaskP are the sixteen flag groups that serializeAll writes and
    * loadTrackState reads, in order A to P. initMasks resets them. pieceMaskF has 16 entries, but
    * only its first 12 are read, written or reset.
    */
   boolean[] pieceMaskA = new boolean[24];
   boolean[] pieceMaskB = new boolean[16];
   boolean[] pieceMaskC = new boolean[24];
   boolean[] pieceMaskD = new boolean[16];
   boolean[] pieceMaskE = new boolean[24];
   boolean[] pieceMaskF = new boolean[16];
   boolean[] pieceMaskG = new boolean[16];
   boolean[] pieceMaskH = new boolean[16];
   boolean[] pieceMaskI = new boolean[24];
   boolean[] pieceMaskJ = new boolean[16];
   boolean[] pieceMaskK = new boolean[24];
   boolean[] pieceMaskL = new boolean[16];
   boolean[] pieceMaskM = new boolean[8];
   boolean[] pieceMaskN = new boolean[16];
   boolean[] pieceMaskO = new boolean[8];
   boolean[] pieceMaskP = new boolean[8];
   /**
    * When -1, set by reset, pickSpawn accepts its first draw and neither claims a cell nor moves
    * the horse.
    */
   int activeSlot = 0;
   /**
    * Pulse between 0 and about 0.1, used as a scale bonus and, times 10, as a vertical bob. Each
    * boosting block in drawBody and each drawLegs call adds bobSpeed, and bobSpeed flips sign once
    * the value leaves [0, 0.1].
    */
   float bobAmplitude = 0.0F;
   /**
    * Step added to bobAmplitude. reset sets 0.005, so a full swing from 0 to 0.1 takes about 20
    * steps.
    */
   float bobSpeed = 0.0F;
   /**
    * Integer from 0 to 29 chosen by reset. The blink test compares it with time / 100 % 30, and
    * the sway test compares time / 50 % 600 with it times 10 (at most 290), so horses blink and
    * sway at different moments.
    */
   int phaseOffset = 0;
   String horseName = "";
   int speed = 0;
   int prize = 0;
   int distance = 0;
   int weight = 0;
   int stamina = 0;
   int tier = 0;
   /**
    * Lane (0 to 9) and column (0 to 7) of the grid cell this horse holds. -1 in either means no
    * cell. Only pickSpawn sets them.
    */
   int selectedRow = -1;
   int selectedCol = -1;
   /**
    * Anchor where the draw methods translate before drawing. pickSpawn derives it from the lane
    * tables.
    */
   int screenX = 0;
   int screenY = 0;
   /**
    * Extra body scale used by drawBody. drawScaled forces it to 1 for one call.
    */
   float spriteScale = 1.0F;
   /**
    * drawSliding passes offsetX to rotate, and scaleX and scaleY to scale.
    */
   float offsetX = 0.0F;
   float scaleX = 0.0F;
   float scaleY = 0.0F;
   String playerName = "";
   int pace = 0;
   /**
    * Backtick-separated list, filled by loadFromRecord. It is searched for the player's tag to
    * detect a like.
    */
   String historyLog = "";
   int boostState;
   int jumpState;
   boolean animating = false;
   int animFrame = 0;
   int screenWidth;
   int screenHeight;
   /**
    * Engine.getTime() at the last startBraking or startBoosting. The draw methods clear the pose
    * once the clock passes it by more than 10000.
    */
   int lastTick = 0;
   int legSpanA = 0;
   int legSpanB = 0;
   int hoofSpanA = 0;
   int hoofSpanB = 0;
   int tailSpanA = 0;
   int tailSpanB = 0;
   int[] waypointX = new int[24];
   boolean[] waypointFlag = new boolean[24];
   int trailX = 0;
   int trailY = 0;
   int bannerX = 0;
   int bannerY = 0;
   int bannerWidth = 0;
   boolean showBanner = false;
   int bannerTimer = 0;
   String bannerText = "";
   /**
    * The character editor's cache of the picks while a part is previewed: head, body, leg and
    * tail index, progressTicks and hoofIndex.
    */
   int startDelay = 0;
   int finishDelay = 0;
   int cameraY = 0;
   int cameraOffset = 0;
   int pathLevel = 0;
   int pathOffset = 0;
   /**
    * Time of the editor's last tap on a locked part, and the unlock level its banner shows.
    */
   int spareCount = 0;
   String spareText = "";

   /**
    * Fills the 10 lane origins and marks all 80 grid cells free (cell = column * 10 + lane, 8
    * columns of 10). The static arrays must already exist with at least 10 and 80 entries, since
    * this method only writes into them. Call it before any pickSpawn.
    */
   public static void initTables() {
      RaceHorse.laneX[0] = -1145;
      RaceHorse.laneY[0] = -135;
      RaceHorse.laneX[1] = -1020;
      RaceHorse.laneY[1] = -137;
      RaceHorse.laneX[2] = -1090;
      RaceHorse.laneY[2] = -96;
      RaceHorse.laneX[3] = -1208;
      RaceHorse.laneY[3] = -54;
      RaceHorse.laneX[4] = -1301;
      RaceHorse.laneY[4] = -32;
      RaceHorse.laneX[5] = -1235;
      RaceHorse.laneY[5] = 149;
      RaceHorse.laneX[6] = -1106;
      RaceHorse.laneY[6] = 125;
      RaceHorse.laneX[7] = -1002;
      RaceHorse.laneY[7] = 141;
      RaceHorse.laneX[8] = -1136;
      RaceHorse.laneY[8] = 219;
      RaceHorse.laneX[9] = -1005;
      RaceHorse.laneY[9] = 267;

      // Cells 0 to 79 cover columns 0 to 7. A horse spawned before this runs could find a cell
      // still marked from an earlier race.
      for (int cell = 0; cell <= 79; ++cell) {
         RaceHorse.cellOccupied[cell] = false;
      }

   }

   /**
    * Returns this same instance, not a copy.
    */
   public final RaceHorse self() {
      return this;
   }

   /**
    * Enters the braking pose: tilted 15 degrees and enlarged to 1.1. drawBody then shrinks it by
    * 0.95, pins bobAmplitude at 0 and swaps in eye entry 17 and jockey entry 20.
    */
   public final void startBraking() {
      // Stamping lastTick keeps the pose alive. About 10000 time units later the next draw call
      // restores sway 0, zoom 1 and clears both flags.
      this.lastTick = Engine.getTime();
      this.boosting = false;
      this.braking = true;
      this.jumping = false;
      this.swayAngle = 15.0F;
      this.zoom = 1.1F;
   }

   /**
    * Enters the boosting pose: upright, zoom 1.1, with bobAmplitude pulsing the scale in drawBody
    * and drawLegs, jockey entry 5 and the boost leg sprite.
    */
   public final void startBoosting() {
      this.lastTick = Engine.getTime();
      this.boosting = true;
      this.braking = false;
      this.jumping = false;
      this.swayAngle = 0.0F;
      this.zoom = 1.1F;
   }

   /**
    * Reads "player,stamina,tier,horse~pace~distance~weight~speed~stats~prize|history". This is the
    * layout encodeEntry writes, so a reader gets the writer's column and row as stamina and tier,
    * extraInfo as horseName, chips, points, gold and level as pace, distance, weight and speed,
    * and likeCount as prize. Fields are assigned as they are read, so a record that fails a later
    * length check still leaves the earlier fields changed.
    */
   public final void loadFromRecord(String text) {
      // Fewer than 4 comma parts means nothing is changed. Extra commas are ignored except where
      // they cut the fourth part short.
      if (TextUtil.lengthOf(TextUtil.splitLiteral(text, ",")) >= 4) {
         this.playerName = TextUtil.splitLiteral(text, ",")[0];
         this.stamina = IntParser.parse(TextUtil.splitLiteral(text, ",")[1].trim());
         this.tier = IntParser.parse(TextUtil.splitLiteral(text, ",")[2].trim());
         text = TextUtil.splitLiteral(text, ",")[3];
         // The "~" section needs at least 6 parts. With fewer, only playerName, stamina and tier
         // are updated.
         if (TextUtil.lengthOf(TextUtil.splitLiteral(text, "~")) >= 6) {
            this.horseName = TextUtil.splitLiteral(text, "~")[0];
            this.pace = IntParser.parse(TextUtil.splitLiteral(text, "~")[1].trim());
            this.distance = IntParser.parse(TextUtil.splitLiteral(text, "~")[2].trim());
            this.weight = IntParser.parse(TextUtil.splitLiteral(text, "~")[3].trim());
            this.speed = IntParser.parse(TextUtil.splitLiteral(text, "~")[4].trim());
            this.loadStats(TextUtil.splitLiteral(text, "~")[5]);
            // With exactly 6 parts, or 8 or more, prize and history are cleared. Only exactly 7
            // parts go on to read prize and history.
            if (TextUtil.lengthOf(TextUtil.splitLiteral(text, "~")) != 7) {
               this.prize = 0;
               this.historyLog = "";
               return;
            }

            text = TextUtil.splitLiteral(text, "~")[6];
            // If the seventh part has no "|", prize and historyLog keep the values they held
            // before this call.
            if (TextUtil.lengthOf(TextUtil.splitLiteral(text, "|")) >= 2) {
               this.prize = IntParser.parse(TextUtil.splitLiteral(text, "|")[0].trim());
               this.historyLog = TextUtil.splitLiteral(text, "|")[1];
               // Wrapping every list and name in backticks turns indexOf into a whole-entry match.
               // For example, history "ab`cd" becomes "`ab`cd`", which contains "`cd`" but not
               // "`c`".
               String playerTag = "`" + GameState.save.extraInfo + "`";
               String historyTags = "`" + this.historyLog + "`";
               String likedTags = "`" + GameState.likedHorseNames + "`";
               String horseTag = "`" + this.horseName + "`";
               // The player appears in this horse's history and the horse is not yet listed as liking them
               if (historyTags.indexOf(playerTag, 0) != -1) {
                  if (likedTags.indexOf(horseTag, 0) == -1) {
                     // Skipped entirely when GameState.save.extraInfo is empty.
                     if (GameState.save.extraInfo.compareTo("") != 0) {
                        // The likedTags check above stops the same horse name from being counted
                        // twice. likedHorseNames grows as a backtick-separated list with no
                        // leading backtick.
                        ++GameState.save.likeCount;
                        if (GameState.likedHorseNames.compareTo("") == 0) {
                           GameState.likedHorseNames = this.horseName;
                        } else {
                           GameState.likedHorseNames += "`" + this.horseName;
                        }

                        GameState.likeMessage = this.horseName + " " + LocalizedStrings.likesYouText;
                     }
                  }
               }
            }
         }
      }
   }

   /**
    * Reads the string serializeStats writes: ten look indices, two 24-entry backtick lists, then
    * hoof, mane, mount and flag. Without any "|" the call does nothing. With a "|" it needs all 16
    * parts and 24 entries in each list, or the indexing runs past the split result.
    */
   public final void loadStats(String text) {
      if (text.indexOf("|", 0) > -1) {
         this.headIndex = IntParser.parse(TextUtil.splitLiteral(text, "|")[0].trim());
         this.bodyIndex = IntParser.parse(TextUtil.splitLiteral(text, "|")[1].trim());
         this.legIndex = IntParser.parse(TextUtil.splitLiteral(text, "|")[2].trim());
         this.tailIndex = IntParser.parse(TextUtil.splitLiteral(text, "|")[3].trim());
         this.colorIndex = IntParser.parse(TextUtil.splitLiteral(text, "|")[4].trim());
         this.saddleIndex = IntParser.parse(TextUtil.splitLiteral(text, "|")[5].trim());
         this.hatIndex = IntParser.parse(TextUtil.splitLiteral(text, "|")[6].trim());
         this.bridleIndex = IntParser.parse(TextUtil.splitLiteral(text, "|")[7].trim());
         this.jockeyIndex = IntParser.parse(TextUtil.splitLiteral(text, "|")[8].trim());
         this.visorIndex = IntParser.parse(TextUtil.splitLiteral(text, "|")[9].trim());
         String activeFlags = TextUtil.splitLiteral(text, "|")[10];
         String assignmentFlags = TextUtil.splitLiteral(text, "|")[11];

         // Each slot's flag and colour are read from the same position of the two lists, so both
         // lists must keep the 24-entry order serializeStats writes.
         for(int lane = 0; lane <= 23; ++lane) {
            // Only an exact "0" reads as false. Any other text, including "" or "2", reads as
            // true, and laneAssignments takes the colour number written there.
            if (TextUtil.splitLiteral(activeFlags, "`")[lane].compareTo("0") == 0) {
               // serializeStats writes "1" for true, so a round trip gives back the same flags.
               this.laneActive[lane] = false;
            } else {
               this.laneActive[lane] = true;
            }

            if (TextUtil.splitLiteral(assignmentFlags, "`")[lane].compareTo("0") == 0) {
               this.laneAssignments[lane] = 0;
            } else {
               this.laneAssignments[lane] = IntParser.parse(TextUtil.splitLiteral(assignmentFlags, "`")[lane].trim());
            }
         }

         // The last four picks follow the two lists, at parts 12 to 15.
         this.hoofIndex = IntParser.parse(TextUtil.splitLiteral(text, "|")[12].trim());
         this.maneIndex = IntParser.parse(TextUtil.splitLiteral(text, "|")[13].trim());
         this.mountIndex = IntParser.parse(TextUtil.splitLiteral(text, "|")[14].trim());
         this.flagIndex = IntParser.parse(TextUtil.splitLiteral(text, "|")[15].trim());
      }

   }

   /**
    * Reads the "stats~masks" string serializeAll writes. The stats part uses only "|" and
    * backticks, so splitting on "~" gives exactly the two halves. It also needs a second half with
    * 16 "|" groups, each holding at least as many backtick entries as its loop reads.
    */
   public final void loadTrackState(String text) {
      String part = TextUtil.splitLiteral(text, "~")[0];
      text = TextUtil.splitLiteral(text, "~")[1];
      // Look picks go through loadStats. The loops below then fill the sixteen mask groups in
      // serializeAll's order.
      this.loadStats(part);
      part = TextUtil.splitLiteral(text, "|")[0];

      int index;
      for(index = 0; index <= 23; ++index) {
         // Like loadStats, only an exact "0" clears a mask entry. Any other text sets it.
         if (TextUtil.splitLiteral(part, "`")[index].compareTo("0") == 0) {
            this.pieceMaskA[index] = false;
         } else {
            this.pieceMaskA[index] = true;
         }
      }

      part = TextUtil.splitLiteral(text, "|")[1];

      for(index = 0; index <= 15; ++index) {
         if (TextUtil.splitLiteral(part, "`")[index].compareTo("0") == 0) {
            this.pieceMaskB[index] = false;
         } else {
            this.pieceMaskB[index] = true;
         }
      }

      part = TextUtil.splitLiteral(text, "|")[2];

      for(index = 0; index <= 23; ++index) {
         if (TextUtil.splitLiteral(part, "`")[index].compareTo("0") == 0) {
            this.pieceMaskC[index] = false;
         } else {
            this.pieceMaskC[index] = true;
         }
      }

      part = TextUtil.splitLiteral(text, "|")[3];

      for(index = 0; index <= 15; ++index) {
         if (TextUtil.splitLiteral(part, "`")[index].compareTo("0") == 0) {
            this.pieceMaskD[index] = false;
         } else {
            this.pieceMaskD[index] = true;
         }
      }

      part = TextUtil.splitLiteral(text, "|")[4];

      for(index = 0; index <= 23; ++index) {
         if (TextUtil.splitLiteral(part, "`")[index].compareTo("0") == 0) {
            this.pieceMaskE[index] = false;
         } else {
            this.pieceMaskE[index] = true;
         }
      }

      part = TextUtil.splitLiteral(text, "|")[5];

      // Group 5 fills only entries 0 to 11 of pieceMaskF, matching the 12 entries serializeAll
      // writes.
      for(index = 0; index <= 11; ++index) {
         if (TextUtil.splitLiteral(part, "`")[index].compareTo("0") == 0) {
            this.pieceMaskF[index] = false;
         } else {
            this.pieceMaskF[index] = true;
         }
      }

      part = TextUtil.splitLiteral(text, "|")[6];

      for(index = 0; index <= 15; ++index) {
         if (TextUtil.splitLiteral(part, "`")[index].compareTo("0") == 0) {
            this.pieceMaskG[index] = false;
         } else {
            this.pieceMaskG[index] = true;
         }
      }

      part = TextUtil.splitLiteral(text, "|")[7];

      for(index = 0; index <= 15; ++index) {
         if (TextUtil.splitLiteral(part, "`")[index].compareTo("0") == 0) {
            this.pieceMaskH[index] = false;
         } else {
            this.pieceMaskH[index] = true;
         }
      }

      part = TextUtil.splitLiteral(text, "|")[8];

      for(index = 0; index <= 23; ++index) {
         if (TextUtil.splitLiteral(part, "`")[index].compareTo("0") == 0) {
            this.pieceMaskI[index] = false;
         } else {
            this.pieceMaskI[index] = true;
         }
      }

      part = TextUtil.splitLiteral(text, "|")[9];

      for(index = 0; index <= 15; ++index) {
         if (TextUtil.splitLiteral(part, "`")[index].compareTo("0") == 0) {
            this.pieceMaskJ[index] = false;
         } else {
            this.pieceMaskJ[index] = true;
         }
      }

      part = TextUtil.splitLiteral(text, "|")[10];

      for(index = 0; index <= 23; ++index) {
         if (TextUtil.splitLiteral(part, "`")[index].compareTo("0") == 0) {
            this.pieceMaskK[index] = false;
         } else {
            this.pieceMaskK[index] = true;
         }
      }

      part = TextUtil.splitLiteral(text, "|")[11];

      for(index = 0; index <= 15; ++index) {
         if (TextUtil.splitLiteral(part, "`")[index].compareTo("0") == 0) {
            this.pieceMaskL[index] = false;
         } else {
            this.pieceMaskL[index] = true;
         }
      }

      part = TextUtil.splitLiteral(text, "|")[12];

      // Groups 12, 14 and 15 hold 8 entries, the length of pieceMaskM, O and P.
      for(index = 0; index <= 7; ++index) {
         if (TextUtil.splitLiteral(part, "`")[index].compareTo("0") == 0) {
            this.pieceMaskM[index] = false;
         } else {
            this.pieceMaskM[index] = true;
         }
      }

      part = TextUtil.splitLiteral(text, "|")[13];

      for(index = 0; index <= 15; ++index) {
         if (TextUtil.splitLiteral(part, "`")[index].compareTo("0") == 0) {
            this.pieceMaskN[index] = false;
         } else {
            this.pieceMaskN[index] = true;
         }
      }

      part = TextUtil.splitLiteral(text, "|")[14];

      for(index = 0; index <= 7; ++index) {
         if (TextUtil.splitLiteral(part, "`")[index].compareTo("0") == 0) {
            this.pieceMaskO[index] = false;
         } else {
            this.pieceMaskO[index] = true;
         }
      }

      part = TextUtil.splitLiteral(text, "|")[15];

      for(index = 0; index <= 7; ++index) {
         if (TextUtil.splitLiteral(part, "`")[index].compareTo("0") == 0) {
            this.pieceMaskP[index] = false;
         } else {
            this.pieceMaskP[index] = true;
         }
      }

   }

   /**
    * Copies the snapshot's look onto GameState.currentHorse and ignores the instance it is called
    * on. Only the ten look indices, the two lane arrays and progressTicks are copied; hoofIndex,
    * maneIndex, mountIndex and flagIndex keep their current values.
    */
   public final void copyFromSnapshot() {
      GameState.currentHorse.headIndex = GameState.snapshotHorse.headIndex;
      GameState.currentHorse.bodyIndex = GameState.snapshotHorse.bodyIndex;
      GameState.currentHorse.legIndex = GameState.snapshotHorse.legIndex;
      GameState.currentHorse.tailIndex = GameState.snapshotHorse.tailIndex;
      GameState.currentHorse.colorIndex = GameState.snapshotHorse.colorIndex;
      GameState.currentHorse.saddleIndex = GameState.snapshotHorse.saddleIndex;
      GameState.currentHorse.hatIndex = GameState.snapshotHorse.hatIndex;
      GameState.currentHorse.bridleIndex = GameState.snapshotHorse.bridleIndex;
      GameState.currentHorse.jockeyIndex = GameState.snapshotHorse.jockeyIndex;
      GameState.currentHorse.visorIndex = GameState.snapshotHorse.visorIndex;

      // Copied element by element, so currentHorse keeps its own arrays and later edits to it do
      // not reach the snapshot.
      for(int lane = 0; lane <= 23; ++lane) {
         GameState.currentHorse.laneAssignments[lane] = GameState.snapshotHorse.laneAssignments[lane];
         GameState.currentHorse.laneActive[lane] = GameState.snapshotHorse.laneActive[lane];
      }

      GameState.currentHorse.progressTicks = GameState.snapshotHorse.progressTicks;
   }

   /**
    * Draws the horse with a ground shadow at its screen anchor. The translation lifts it 86 units
    * so the shadow ellipse at y 78 to 93 sits under the feet.
    */
   public final void drawStanding() {
      // Each draw method runs this same timeout, so a boost or brake pose ends on screen even if
      // nothing else clears it.
      if (Engine.getTime() - this.lastTick > 10000) {
         this.swayAngle = 0.0F;
         this.zoom = 1.0F;
         this.boosting = false;
         this.braking = false;
      }

      TextRenderer2.renderer.pushMatrix();
      TextRenderer2.renderer.translate(this.screenX, this.screenY - 86);
      // The shadow is black at 30 percent alpha. Colour and alpha go back to white and opaque
      // before drawBody, whose tints would otherwise be darkened and faded.
      TextRenderer2.renderer.setColor(0.0F, 0.0F, 0.0F);
      TextRenderer2.renderer.setAlpha(0.3F);
      TextRenderer2.renderer.fillEllipse(-25.0F, 78.0F, 50.0F, 15.0F, null);
      TextRenderer2.renderer.setColor(1.0F, 1.0F, 1.0F);
      TextRenderer2.renderer.setAlpha(1.0F);
      this.drawBody();
      TextRenderer2.renderer.popMatrix();
   }

   /**
    * Same as drawStanding, but 1.5 times larger through the transform.
    */
   public final void drawScaled() {
      if (Engine.getTime() - this.lastTick > 10000) {
         this.swayAngle = 0.0F;
         this.zoom = 1.0F;
         this.boosting = false;
         this.braking = false;
      }

      TextRenderer2.renderer.pushMatrix();
      TextRenderer2.renderer.translate(this.screenX, this.screenY - 86);
      TextRenderer2.renderer.scale(1.5F, 1.5F);
      TextRenderer2.renderer.setColor(0.0F, 0.0F, 0.0F);
      TextRenderer2.renderer.setAlpha(0.3F);
      TextRenderer2.renderer.fillEllipse(-25.0F, 78.0F, 50.0F, 15.0F, null);
      TextRenderer2.renderer.setColor(1.0F, 1.0F, 1.0F);
      TextRenderer2.renderer.setAlpha(1.0F);
      // spriteScale is forced to 1 so drawBody's zoom * spriteScale does not stack on the 1.5
      // scale. It is restored afterwards so other draw paths keep this horse's own scale.
      float savedScale = this.spriteScale;
      this.spriteScale = 1.0F;
      this.drawBody();
      this.spriteScale = savedScale;
      TextRenderer2.renderer.popMatrix();
   }

   /**
    * Starts with a comma, so splitting gives an empty first part followed by column and row.
    * Fields four onward match the "~" and "|" layout loadFromRecord reads.
    */
   public final String encodeRecord(int column, int row) {
      return "," + String.valueOf(column) + "," + String.valueOf(row) + "," + this.horseName + "~" + String.valueOf(this.pace) + "~" + String.valueOf(this.distance) + "~" + String.valueOf(this.weight) + "~" + String.valueOf(this.speed) + "~" + this.serializeStats() + "~" + String.valueOf(this.prize) + "|" + this.historyLog;
   }

   /**
    * Starts the hop. drawBody advances animFrame once per call and eases jumpHeight for frames 1
    * to 6. The hop is only visible while autoPlay is set, because only then is jumpHeight applied.
    */
   public final void startAnimation() {
      this.animating = true;
      this.animFrame = 0;
   }

   /**
    * Builds 16 "|"-separated parts in the order loadStats reads them. Example: with all flags off,
    * parts 10 and 11 are each "0`0`...`0" with 24 zeros.
    */
   public final String serializeStats() {
      String activeFlags = "";
      String result = String.valueOf(this.headIndex) + "|";
      result = result + String.valueOf(this.bodyIndex) + "|";
      result = result + String.valueOf(this.legIndex) + "|";
      result = result + String.valueOf(this.tailIndex) + "|";
      result = result + String.valueOf(this.colorIndex) + "|";
      result = result + String.valueOf(this.saddleIndex) + "|";
      result = result + String.valueOf(this.hatIndex) + "|";
      result = result + String.valueOf(this.bridleIndex) + "|";
      result = result + String.valueOf(this.jockeyIndex) + "|";
      result = result + String.valueOf(this.visorIndex) + "|";
      String assignmentFlags = "";

      for(int lane = 0; lane <= 23; ++lane) {
         // The last entry gets no backtick, so splitting gives exactly 24 parts. A non-zero
         // laneAssignments value is written as its colour number.
         if (lane == 23) {
            if (this.laneActive[lane]) {
               activeFlags = activeFlags + "1";
            } else {
               activeFlags = activeFlags + "0";
            }

            if (this.laneAssignments[lane] == 0) {
               assignmentFlags = assignmentFlags + "0";
            } else {
               assignmentFlags = assignmentFlags + String.valueOf(this.laneAssignments[lane]);
            }
         } else {
            if (this.laneActive[lane]) {
               activeFlags = activeFlags + "1`";
            } else {
               activeFlags = activeFlags + "0`";
            }

            if (this.laneAssignments[lane] == 0) {
               assignmentFlags = assignmentFlags + "0`";
            } else {
               assignmentFlags = assignmentFlags + String.valueOf(this.laneAssignments[lane]) + "`";
            }
         }
      }

      result = result + activeFlags + "|";
      result = result + assignmentFlags + "|";
      result = result + String.valueOf(this.hoofIndex) + "|";
      result = result + String.valueOf(this.maneIndex) + "|";
      result = result + String.valueOf(this.mountIndex) + "|";
      result = result + String.valueOf(this.flagIndex);
      return result;
   }

   /**
    * Returns the horse to defaults: every look index 0, no slots worn, zoom 1, default masks, and
    * autoPlay on. activeSlot -1 keeps pickSpawn from claiming a cell until another value is set.
    */
   public final void reset() {
      this.hoofIndex = 0;
      this.mountIndex = 0;
      this.autoPlay = true;
      this.boosting = false;
      this.braking = false;
      this.jumping = false;
      this.maneIndex = 0;
      this.flagIndex = 0;
      this.headIndex = 0;
      this.bodyIndex = 0;
      this.legIndex = 0;
      this.tailIndex = 0;
      this.colorIndex = 0;
      this.saddleIndex = 0;
      this.hatIndex = 0;
      this.bridleIndex = 0;
      this.jockeyIndex = 0;
      this.visorIndex = 0;

      for(int lane = 0; lane <= 23; ++lane) {
         this.laneAssignments[lane] = 0;
         this.laneActive[lane] = false;
      }

      this.progressTicks = 0;
      this.swayAngle = 0.0F;
      this.zoom = 1.0F;
      this.initMasks();
      this.activeSlot = -1;
      // Random pulse start and phase keep horses from bobbing and blinking in step. phaseOffset
      // truncates a value below 30 to 0 to 29, the range the blink test needs.
      this.bobAmplitude = RandomUtil.nextFloatUpTo(0.1F);
      this.bobSpeed = 0.005F;
      this.phaseOffset = (int)RandomUtil.nextFloatUpTo(30.0F);
   }

   /**
    * Draws without a shadow, using offsetX as a rotation and scaleX and scaleY as the scale.
    * autoPlay horses are lifted a fixed 100 units, and others by GameState.spriteOffsetY.
    */
   public final void drawSliding() {
      if (Engine.getTime() - this.lastTick > 10000) {
         this.swayAngle = 0.0F;
         this.zoom = 1.0F;
         this.boosting = false;
         this.braking = false;
      }

      TextRenderer2.renderer.pushMatrix();
      if (this.autoPlay) {
         TextRenderer2.renderer.translate(this.screenX, this.screenY - 100);
      } else {
         TextRenderer2.renderer.translate(this.screenX, this.screenY - GameState.spriteOffsetY);
      }

      TextRenderer2.renderer.rotate(this.offsetX);
      TextRenderer2.renderer.scale(this.scaleX, this.scaleY);
      this.drawBody();
      TextRenderer2.renderer.popMatrix();
   }

   /**
    * Draws the horse like drawStanding, then a pill-shaped label with its name above it.
    */
   public final void drawNameBanner() {
      if (Engine.getTime() - this.lastTick > 10000) {
         this.swayAngle = 0.0F;
         this.zoom = 1.0F;
         this.boosting = false;
         this.braking = false;
      }

      TextRenderer2.renderer.pushMatrix();
      TextRenderer2.renderer.translate(this.screenX, this.screenY - 86);
      TextRenderer2.renderer.setColor(0.0F, 0.0F, 0.0F);
      TextRenderer2.renderer.setAlpha(0.3F);
      TextRenderer2.renderer.fillEllipse(-25.0F, 78.0F, 50.0F, 15.0F, null);
      TextRenderer2.renderer.setColor(1.0F, 1.0F, 1.0F);
      TextRenderer2.renderer.setAlpha(1.0F);
      this.drawBody();
      String label = this.horseName;
      // Integer halving centres the pill. For width 60 the end circles sit at x -30 and 30. For
      // width 61 they sit at -30 and 31, so odd widths lean one unit right.
      int labelWidth = TextRenderer2.talkFontLoader.measureWidth(label, 0.5F, 0);
      // The grey layer is drawn one unit larger (radius 11, rect from -31 wide 62 for width 60)
      // and then covered by the black fill, leaving a one-unit grey outline.
      TextRenderer2.renderer.setColor(0.78F, 0.78F, 0.78F);
      TextRenderer2.renderer.drawCircle((float)(-(labelWidth / 2)), -70.0F, 11.0F, null);
      TextRenderer2.renderer.drawCircle((float)(-(labelWidth / 2) + labelWidth), -70.0F, 11.0F, null);
      TextRenderer2.renderer.drawRect(-(labelWidth / 2) - 1, -81.0F, labelWidth + 2, 22.0F, null, 0.0F, 0.0F, 1.0F, 1.0F);
      TextRenderer2.renderer.setColor(0.0F, 0.0F, 0.0F);
      TextRenderer2.renderer.drawCircle((float)(-(labelWidth / 2)), -70.0F, 10.0F, null);
      TextRenderer2.renderer.drawCircle((float)(-(labelWidth / 2) + labelWidth), -70.0F, 10.0F, null);
      TextRenderer2.renderer.drawRect((float)(-(labelWidth / 2)), -80.0F, labelWidth, 20.0F, null, 0.0F, 0.0F, 1.0F, 1.0F);
      TextRenderer2.renderer.setColor(1.0F, 1.0F, 1.0F);
      TextRenderer2.talkFontLoader.drawText(label, 0, -80, 2, 3, 0.5F, 0.5F, 0, 800, 0.0F);
      TextRenderer2.renderer.popMatrix();
   }

   /**
    * Same pill as drawNameBanner but with a red fill and the localized "you" label, padded with a
    * space on each side so the pill is wider than the text.
    */
   public final void drawScoreBanner() {
      if (Engine.getTime() - this.lastTick > 10000) {
         this.swayAngle = 0.0F;
         this.zoom = 1.0F;
         this.boosting = false;
         this.braking = false;
      }

      TextRenderer2.renderer.pushMatrix();
      TextRenderer2.renderer.translate(this.screenX, this.screenY - 86);
      TextRenderer2.renderer.setColor(0.0F, 0.0F, 0.0F);
      TextRenderer2.renderer.setAlpha(0.3F);
      TextRenderer2.renderer.fillEllipse(-25.0F, 78.0F, 50.0F, 15.0F, null);
      TextRenderer2.renderer.setColor(1.0F, 1.0F, 1.0F);
      TextRenderer2.renderer.setAlpha(1.0F);
      this.drawBody();
      String label = " " + LocalizedStrings.youLabel + " ";
      int labelWidth = TextRenderer2.talkFontLoader.measureWidth(label, 0.5F, 0);
      TextRenderer2.renderer.setColor(0.78F, 0.78F, 0.78F);
      TextRenderer2.renderer.drawCircle((float)(-(labelWidth / 2)), -70.0F, 11.0F, null);
      TextRenderer2.renderer.drawCircle((float)(-(labelWidth / 2) + labelWidth), -70.0F, 11.0F, null);
      TextRenderer2.renderer.drawRect(-(labelWidth / 2) - 1, -81.0F, labelWidth + 2, 22.0F, null, 0.0F, 0.0F, 1.0F, 1.0F);
      TextRenderer2.renderer.setColor(0.78F, 0.0F, 0.0F);
      TextRenderer2.renderer.drawCircle((float)(-(labelWidth / 2)), -70.0F, 10.0F, null);
      TextRenderer2.renderer.drawCircle((float)(-(labelWidth / 2) + labelWidth), -70.0F, 10.0F, null);
      TextRenderer2.renderer.drawRect((float)(-(labelWidth / 2)), -80.0F, labelWidth, 20.0F, null, 0.0F, 0.0F, 1.0F, 1.0F);
      TextRenderer2.renderer.setColor(1.0F, 1.0F, 1.0F);
      TextRenderer2.talkFontLoader.drawText(label, 0, -80, 2, 3, 0.5F, 0.5F, 0, 800, 0.0F);
      TextRenderer2.renderer.popMatrix();
   }

   /**
    * Gives the horse a random look and a fresh name and stats. Each cast truncates, so a range of
    * 0 to 8 gives head indices 0 to 7 as long as the draw stays below its upper bound. The sprite
    * and tint tables in GameState need an entry for every value these ranges can give.
    */
   public final void randomize() {
      this.headIndex = (int)RandomUtil.nextFloatInRange(0.0F, 8.0F);
      this.bodyIndex = (int)RandomUtil.nextFloatInRange(0.0F, 3.0F);
      this.legIndex = (int)RandomUtil.nextFloatInRange(0.0F, 12.0F);
      this.tailIndex = (int)RandomUtil.nextFloatInRange(0.0F, 4.0F);
      this.colorIndex = (int)RandomUtil.nextFloatInRange(0.0F, 10.0F);
      this.saddleIndex = (int)RandomUtil.nextFloatInRange(0.0F, 3.0F);
      this.hatIndex = (int)RandomUtil.nextFloatInRange(0.0F, 16.0F);
      this.bridleIndex = (int)RandomUtil.nextFloatInRange(0.0F, 16.0F);
      this.jockeyIndex = (int)RandomUtil.nextFloatInRange(0.0F, 24.0F);
      this.visorIndex = (int)RandomUtil.nextFloatInRange(0.0F, 1.0F);

      int index;
      // A slot is worn, or given colour 1, only when its truncated 0 to 499 draw equals 48. Each
      // flag is drawn on its own, so most random horses wear nothing.
      for(index = 0; index <= 23; ++index) {
         if ((int)RandomUtil.nextFloatUpTo(500.0F) != 48) {
            this.laneActive[index] = false;
         } else {
            this.laneActive[index] = true;
         }

         if ((int)RandomUtil.nextFloatUpTo(500.0F) != 48) {
            this.laneAssignments[index] = 0;
         } else {
            this.laneAssignments[index] = 1;
         }
      }

      this.hoofIndex = (int)RandomUtil.nextFloatInRange(0.0F, 6.0F);
      this.maneIndex = (int)RandomUtil.nextFloatInRange(0.0F, 16.0F);
      this.mountIndex = (int)RandomUtil.nextFloatInRange(0.0F, 5.0F);
      this.flagIndex = (int)RandomUtil.nextFloatInRange(0.0F, 8.0F);

      // Take a name that has not been handed out yet and mark it as used
      do {
         // GameState.horseNames needs 100 entries. Blanking the picked name keeps two horses from
         // sharing it, so at least one non-empty name must remain or this loop keeps drawing.
         index = (int)RandomUtil.nextFloatUpTo(100.0F);
         this.horseName = GameState.horseNames[index];
         if (this.horseName.compareTo("") != 0) {
            GameState.horseNames[index] = "";
            // Stats follow from speed, which is 10 to 39. For speed 20, distance falls in 20000 to
            // 200000, weight below 1000, and prize is 20 times the name's prizeFactors entry.
            // Stamina is 1 to 8 and tier 0 to 2.
            this.speed = (int)RandomUtil.nextFloatUpTo(30.0F) + 10;
            this.prize = GameState.prizeFactors[index] * this.speed;
            this.distance = (int)RandomUtil.nextFloatInRange((float)(this.speed * 1000), (float)(this.speed * 10000));
            this.weight = (int)RandomUtil.nextFloatUpTo((float)(this.speed * 50));
            this.stamina = (int)RandomUtil.nextFloatUpTo(8.0F) + 1;
            this.tier = (int)RandomUtil.nextFloatUpTo(3.0F);
            return;
         }
      } while(this.horseName.compareTo("") == 0);

   }

   /**
    * Draws the whole body at the current transform. The jumping pose draws the head, then
    * drawLegs, then the front and back legs, all through drawClipped. The other pose draws the
    * back leg, drawLegs, head, eyes, hat, bridle, jockey, back accessories, front leg and front
    * accessories, so each later sprite covers the earlier ones.
    */
   public final void drawBody() {
      // Advance the hop started by startAnimation()
      if (this.animating) {
         ++this.animFrame;
         if (this.animFrame < 7) {
            // The eased value is negated, making the hop an upward offset. The seventh call only
            // clears animating, so jumpHeight keeps the value frame 6 set.
            this.jumpHeight = -ElasticState.ease(26, this.animFrame, 40.0F, -40.0F, 7.0F);
         } else {
            this.animating = false;
         }
      }

      if (this.jumping) {
         TextRenderer2.renderer.pushMatrix();
         // Time / 50 % 600 repeats every 600 steps. Matching phaseOffset * 10 (0 to 290) re-rolls
         // the sway once per cycle for each horse. Both poses repeat this check.
         if (Engine.getTime() / 50 % 600 == this.phaseOffset * 10) {
            this.swayAngle = RandomUtil.nextFloatInRange(-10.0F, 10.0F);
         }

         if (this.autoPlay) {
            // The bob is bobAmplitude times 10, so up to about 1 unit, added to the hop.
            TextRenderer2.renderer.translate(0.0F, this.jumpHeight + this.bobAmplitude * 10.0F);
         }

         TextRenderer2.renderer.rotate(this.swayAngle);
         TextRenderer2.renderer.scale(this.zoom * this.spriteScale, this.zoom * this.spriteScale);
         TextRenderer2.renderer.setColor(
            GameState.bodyRed[this.bodyIndex],
            GameState.bodyGreen[this.bodyIndex],
            GameState.bodyBlue[this.bodyIndex]
         );
         // The head takes the body tint. drawClipped with -1 and 1 is the call the other pose
         // pairs with drawAt at opposite x offsets.
         GameState.headSprites[this.headIndex].drawClipped(0.0F, (float)(0 - GameState.spriteOffsetY), 0, -1.0F, 1.0F);
         TextRenderer2.renderer.popMatrix();
         if (this.autoPlay) {
            this.drawLegs();
         }

         TextRenderer2.renderer.pushMatrix();
         if (this.autoPlay) {
            TextRenderer2.renderer.translate(0.0F, this.jumpHeight + this.bobAmplitude * 10.0F);
         }

         TextRenderer2.renderer.rotate(this.swayAngle);
         TextRenderer2.renderer.scale(this.zoom * this.spriteScale, this.zoom * this.spriteScale);
         if (this.boosting) {
            // Every boosting block advances the pulse, so it moves faster when more blocks run in
            // one frame. Example: 0.098 + 0.005 gives 0.103, which is above 0.1, so bobSpeed
            // becomes -0.005, this frame still scales by 1.103, and the next step returns to
            // 0.098.
            this.bobAmplitude += this.bobSpeed;
            if (!(this.bobAmplitude > 0.1F) && !(this.bobAmplitude < 0.0F)) {
               TextRenderer2.renderer.scale(1.0F + this.bobAmplitude, 1.0F + this.bobAmplitude);
            } else {
               this.bobSpeed = -this.bobSpeed;
               TextRenderer2.renderer.scale(1.0F + this.bobAmplitude, 1.0F + this.bobAmplitude);
            }
         } else if (this.braking) {
            // Braking pins the pulse at 0 and shrinks the part to 95 percent.
            this.bobAmplitude = 0.0F;
            TextRenderer2.renderer.scale(0.95F, 0.95F);
         }

         TextRenderer2.renderer.setColor(
            GameState.tailRed[this.tailIndex],
            GameState.tailGreen[this.tailIndex],
            GameState.tailBlue[this.tailIndex]
         );
         // Leg sprites are chosen through legFrontIndex and legBackIndex by legIndex, and tinted
         // by tailIndex.
         GameState.legFrontSprites[GameState.legFrontIndex[this.legIndex]].drawClipped(0.0F, (float)(0 - GameState.spriteOffsetY), 0, -1.0F, 1.0F);
         TextRenderer2.renderer.setColor(
            GameState.tailRed[this.tailIndex],
            GameState.tailGreen[this.tailIndex],
            GameState.tailBlue[this.tailIndex]
         );
         GameState.legBackSprites[GameState.legBackIndex[this.legIndex]].drawClipped(0.0F, (float)(0 - GameState.spriteOffsetY), 0, -1.0F, 1.0F);
         TextRenderer2.renderer.popMatrix();
      } else {
         TextRenderer2.renderer.pushMatrix();
         if (Engine.getTime() / 50 % 600 == this.phaseOffset * 10) {
            this.swayAngle = RandomUtil.nextFloatInRange(-10.0F, 10.0F);
         }

         if (this.autoPlay) {
            TextRenderer2.renderer.translate(0.0F, this.jumpHeight + this.bobAmplitude * 10.0F);
         }

         TextRenderer2.renderer.rotate(this.swayAngle);
         TextRenderer2.renderer.scale(this.zoom * this.spriteScale, this.zoom * this.spriteScale);
         if (this.boosting) {
            this.bobAmplitude += this.bobSpeed;
            if (!(this.bobAmplitude > 0.1F) && !(this.bobAmplitude < 0.0F)) {
               TextRenderer2.renderer.scale(1.0F + this.bobAmplitude, 1.0F + this.bobAmplitude);
            } else {
               this.bobSpeed = -this.bobSpeed;
               TextRenderer2.renderer.scale(1.0F + this.bobAmplitude, 1.0F + this.bobAmplitude);
            }
         } else if (this.braking) {
            this.bobAmplitude = 0.0F;
            TextRenderer2.renderer.scale(0.95F, 0.95F);
         }

         TextRenderer2.renderer.setColor(
            GameState.tailRed[this.tailIndex],
            GameState.tailGreen[this.tailIndex],
            GameState.tailBlue[this.tailIndex]
         );
         // Back leg first so the head and jockey drawn later cover it.
         GameState.legBackSprites[GameState.legBackIndex[this.legIndex]].drawAt(0.0F, (float)(0 - GameState.spriteOffsetY));
         TextRenderer2.renderer.popMatrix();
         if (this.autoPlay) {
            this.drawLegs();
         }

         TextRenderer2.renderer.pushMatrix();
         if (this.autoPlay) {
            TextRenderer2.renderer.translate(0.0F, this.jumpHeight + this.bobAmplitude * 10.0F);
         }

         TextRenderer2.renderer.rotate(this.swayAngle);
         TextRenderer2.renderer.scale(this.zoom * this.spriteScale, this.zoom * this.spriteScale);
         if (this.boosting) {
            this.bobAmplitude += this.bobSpeed;
            if (!(this.bobAmplitude > 0.1F) && !(this.bobAmplitude < 0.0F)) {
               TextRenderer2.renderer.scale(1.0F + this.bobAmplitude, 1.0F + this.bobAmplitude);
            } else {
               this.bobSpeed = -this.bobSpeed;
               TextRenderer2.renderer.scale(1.0F + this.bobAmplitude, 1.0F + this.bobAmplitude);
            }
         } else if (this.braking) {
            this.bobAmplitude = 0.0F;
            TextRenderer2.renderer.scale(0.95F, 0.95F);
         }

         TextRenderer2.renderer.setColor(
            GameState.bodyRed[this.bodyIndex],
            GameState.bodyGreen[this.bodyIndex],
            GameState.bodyBlue[this.bodyIndex]
         );
         // The head uses the body tint. Eyes and jockey follow at the same anchor.
         GameState.headSprites[this.headIndex].drawAt(0.0F, (float)(0 - GameState.spriteOffsetY));
         // Blink now and then, otherwise show the braking or the normal eyes
         if (Engine.getTime() / 100 % 30 == this.phaseOffset) {
            // The blink matches time / 100 % 30 against phaseOffset, so it shows for one 100-unit
            // step in every 30 and overrides the braking eyes.
            TextRenderer2.renderer.setColor(1.0F, 1.0F, 1.0F);
            GameState.blinkSprite.drawAt(10.0F, (float)(0 - GameState.spriteOffsetY));
            GameState.blinkSprite.drawClipped(-10.0F, (float)(0 - GameState.spriteOffsetY), 0, -1.0F, 1.0F);
         } else if (this.braking) {
            TextRenderer2.renderer.setColor(1.0F, 1.0F, 1.0F);
            // Braking eyes use colour entry 17 whatever colorIndex holds, and are still overlaid
            // in the saddle tint.
            GameState.colorSprites[GameState.colorSpriteIndex[17]].drawAt(10.0F, (float)(0 - GameState.spriteOffsetY));
            GameState.colorSprites[GameState.colorSpriteIndex[17]].drawClipped(-10.0F, (float)(0 - GameState.spriteOffsetY), 0, -1.0F, 1.0F);
            TextRenderer2.renderer.setColor(
               GameState.saddleRed[this.saddleIndex],
               GameState.saddleGreen[this.saddleIndex],
               GameState.saddleBlue[this.saddleIndex]
            );
            GameState.colorOverlaySprites[GameState.colorOverlayIndex[17]].drawAt(10.0F, (float)(0 - GameState.spriteOffsetY));
            GameState.colorOverlaySprites[GameState.colorOverlayIndex[17]].drawClipped(-10.0F, (float)(0 - GameState.spriteOffsetY), 0, -1.0F, 1.0F);
         } else {
            TextRenderer2.renderer.setColor(1.0F, 1.0F, 1.0F);
            // Eye pairs sit at x 10 and -10. The -10 copy uses drawClipped with -1 and 1.
            GameState.colorSprites[GameState.colorSpriteIndex[this.colorIndex]].drawAt(10.0F, (float)(0 - GameState.spriteOffsetY));
            GameState.colorSprites[GameState.colorSpriteIndex[this.colorIndex]].drawClipped(-10.0F, (float)(0 - GameState.spriteOffsetY), 0, -1.0F, 1.0F);
            TextRenderer2.renderer.setColor(
               GameState.saddleRed[this.saddleIndex],
               GameState.saddleGreen[this.saddleIndex],
               GameState.saddleBlue[this.saddleIndex]
            );
            GameState.colorOverlaySprites[GameState.colorOverlayIndex[this.colorIndex]].drawAt(10.0F, (float)(0 - GameState.spriteOffsetY));
            GameState.colorOverlaySprites[GameState.colorOverlayIndex[this.colorIndex]].drawClipped(-10.0F, (float)(0 - GameState.spriteOffsetY), 0, -1.0F, 1.0F);
         }

         TextRenderer2.renderer.setColor(
            GameState.bodyRed[this.bodyIndex],
            GameState.bodyGreen[this.bodyIndex],
            GameState.bodyBlue[this.bodyIndex]
         );
         // Hat and bridle share the body tint. The hat sits 5 units higher and the bridle 8 lower.
         GameState.hatSprites[this.hatIndex].drawAt(10.0F, (float)(-5 - GameState.spriteOffsetY));
         GameState.hatSprites[this.hatIndex].drawClipped(-10.0F, (float)(-5 - GameState.spriteOffsetY), 0, -1.0F, 1.0F);
         GameState.bridleSprites[this.bridleIndex].drawAt(0.0F, (float)(8 - GameState.spriteOffsetY));
         if (this.braking) {
            TextRenderer2.renderer.setColor(
               GameState.bodyRed[this.bodyIndex],
               GameState.bodyGreen[this.bodyIndex],
               GameState.bodyBlue[this.bodyIndex]
            );
            // Braking uses jockey entry 20 and boosting entry 5. Otherwise jockeyIndex picks both
            // the jockey and the visor sprite, while visorIndex picks only the visor tint.
            GameState.jockeySprites[GameState.jockeySpriteIndex[20]].drawAt(0.0F, (float)(17 - GameState.spriteOffsetY));
            TextRenderer2.renderer.setColor(
               GameState.visorRed[this.visorIndex],
               GameState.visorGreen[this.visorIndex],
               GameState.visorBlue[this.visorIndex]
            );
            GameState.visorSprites[GameState.visorSpriteIndex[20]].drawAt(0.0F, (float)(17 - GameState.spriteOffsetY));
         } else if (this.boosting) {
            TextRenderer2.renderer.setColor(
               GameState.bodyRed[this.bodyIndex],
               GameState.bodyGreen[this.bodyIndex],
               GameState.bodyBlue[this.bodyIndex]
            );
            GameState.jockeySprites[GameState.jockeySpriteIndex[5]].drawAt(0.0F, (float)(17 - GameState.spriteOffsetY));
            TextRenderer2.renderer.setColor(
               GameState.visorRed[this.visorIndex],
               GameState.visorGreen[this.visorIndex],
               GameState.visorBlue[this.visorIndex]
            );
            GameState.visorSprites[GameState.visorSpriteIndex[5]].drawAt(0.0F, (float)(17 - GameState.spriteOffsetY));
         } else {
            TextRenderer2.renderer.setColor(
               GameState.bodyRed[this.bodyIndex],
               GameState.bodyGreen[this.bodyIndex],
               GameState.bodyBlue[this.bodyIndex]
            );
            GameState.jockeySprites[GameState.jockeySpriteIndex[this.jockeyIndex]].drawAt(0.0F, (float)(17 - GameState.spriteOffsetY));
            TextRenderer2.renderer.setColor(
               GameState.visorRed[this.visorIndex],
               GameState.visorGreen[this.visorIndex],
               GameState.visorBlue[this.visorIndex]
            );
            GameState.visorSprites[GameState.visorSpriteIndex[this.jockeyIndex]].drawAt(0.0F, (float)(17 - GameState.spriteOffsetY));
         }

         // Accessories behind the legs
         for(int lane = 0; lane <= 23; ++lane) {
            // laneAssignments picks the tint, 0 to 15, so laneRed, laneGreen and laneBlue need 16
            // entries.
            if (this.laneActive[lane] && !GameState.laneInFront[lane]) {
               // The tint tables are indexed by the slot's colour, and laneSprites and laneSpriteX
               // and Y are indexed by the slot, so all of them need 24 entries for the slot side.
               TextRenderer2.renderer.setColor(
                  GameState.laneRed[this.laneAssignments[lane]],
                  GameState.laneGreen[this.laneAssignments[lane]],
                  GameState.laneBlue[this.laneAssignments[lane]]
               );
               GameState.laneSprites[lane].drawAt(
                  (float)GameState.laneSpriteX[lane], (float)(GameState.laneSpriteY[lane] - GameState.spriteOffsetY)
               );
            }
         }

         TextRenderer2.renderer.setColor(
            GameState.tailRed[this.tailIndex],
            GameState.tailGreen[this.tailIndex],
            GameState.tailBlue[this.tailIndex]
         );
         // The front leg sits between the two accessory passes, so laneInFront decides whether a
         // worn item shows over or under it.
         GameState.legFrontSprites[GameState.legFrontIndex[this.legIndex]].drawAt(0.0F, (float)(0 - GameState.spriteOffsetY));

         // Accessories in front of the legs
         for(int lane = 0; lane <= 23; ++lane) {
            // Each worn slot is drawn in exactly one of the two passes, depending on laneInFront.
            if (this.laneActive[lane] && GameState.laneInFront[lane]) {
               TextRenderer2.renderer.setColor(
                  GameState.laneRed[this.laneAssignments[lane]],
                  GameState.laneGreen[this.laneAssignments[lane]],
                  GameState.laneBlue[this.laneAssignments[lane]]
               );
               GameState.laneSprites[lane].drawAt(
                  (float)GameState.laneSpriteX[lane], (float)(GameState.laneSpriteY[lane] - GameState.spriteOffsetY)
               );
            }
         }

         TextRenderer2.renderer.popMatrix();
      }
   }

   /**
    * Draws the lower body, mount and hooves. The pulse stretches them only horizontally, and the
    * jump height moves them without the bob offset. drawBody calls it only for autoPlay horses,
    * between its head and body passes.
    */
   public final void drawLegs() {
      TextRenderer2.renderer.pushMatrix();
      TextRenderer2.renderer.translate(0.0F, this.jumpHeight);
      // Unlike drawBody, this step runs in every pose, so the pulse keeps moving while the horse
      // is neither boosting nor braking.
      this.bobAmplitude += this.bobSpeed;
      if (!(this.bobAmplitude > 0.1F) && !(this.bobAmplitude < 0.0F)) {
         if (this.boosting) {
            TextRenderer2.renderer.scale(1.0F + this.bobAmplitude, 1.0F);
         } else if (this.braking) {
            // Braking pins the pulse at 0 with no stretch, so the legs stay still.
            this.bobAmplitude = 0.0F;
            TextRenderer2.renderer.scale(1.0F, 1.0F);
         } else {
            TextRenderer2.renderer.scale(1.0F + this.bobAmplitude, 1.0F);
         }
      } else {
         this.bobSpeed = -this.bobSpeed;
         if (this.boosting) {
            TextRenderer2.renderer.scale(1.0F + this.bobAmplitude, 1.0F);
         } else if (this.braking) {
            this.bobAmplitude = 0.0F;
            TextRenderer2.renderer.scale(1.0F, 1.0F);
         } else {
            TextRenderer2.renderer.scale(1.0F + this.bobAmplitude, 1.0F);
         }
      }

      TextRenderer2.renderer.setColor(
         GameState.bodyRed[this.bodyIndex],
         GameState.bodyGreen[this.bodyIndex],
         GameState.bodyBlue[this.bodyIndex]
      );
      if (this.boosting) {
         // Boosting shows a single boost sprite in place of the hoof frame and body sprite.
         GameState.boostSprite.drawAt(0.0F, (float)(GameState.boostSpriteY - GameState.spriteOffsetY));
      } else if (this.jumping) {
         // hoofIndex % 4 cycles the four hoof frame entries, while the boost, jump and plain hoof
         // tables below use the full hoofIndex, 0 to 5 after randomize.
         GameState.hoofFrameSprites[this.hoofIndex % 4]
            .drawClipped(0.0F, (float)(GameState.hoofFrameY[this.hoofIndex % 4] - GameState.spriteOffsetY), 0, -1.0F, 1.0F);
         GameState.jumpBodySprite.drawClipped(0.0F, (float)(GameState.bodySpriteY - GameState.spriteOffsetY), 0, -1.0F, 1.0F);
      } else {
         GameState.hoofFrameSprites[this.hoofIndex % 4]
            .drawAt(0.0F, (float)(GameState.hoofFrameY[this.hoofIndex % 4] - GameState.spriteOffsetY));
         GameState.bodySprite.drawAt(0.0F, (float)(GameState.bodySpriteY - GameState.spriteOffsetY));
      }

      TextRenderer2.renderer.setColor(
         GameState.flagRed[this.flagIndex], GameState.flagGreen[this.flagIndex], GameState.flagBlue[this.flagIndex]
      );
      if (this.jumping) {
         // The mount is tinted by flagIndex, placed from the mountSpriteX and Y tables, and
         // switched to its jump sprite in the jumping pose.
         GameState.mountJumpSprites[this.mountIndex]
            .drawClipped(
               (float)GameState.mountSpriteX[this.mountIndex],
               (float)(GameState.mountSpriteY[this.mountIndex] - GameState.spriteOffsetY),
               0,
               -1.0F,
               1.0F
            );
      } else {
         GameState.mountSprites[this.mountIndex].drawAt(
            (float)GameState.mountSpriteX[this.mountIndex],
            (float)(GameState.mountSpriteY[this.mountIndex] - GameState.spriteOffsetY)
         );
      }

      if (this.boosting) {
         TextRenderer2.renderer.setColor(
            GameState.maneRed[this.maneIndex], GameState.maneGreen[this.maneIndex], GameState.maneBlue[this.maneIndex]
         );
         // Hooves are tinted by maneIndex. Boosting uses the hoofBoost tables for both sprite and
         // height.
         GameState.hoofBoostSprites[this.hoofIndex].drawAt(0.0F, (float)(GameState.hoofBoostY[this.hoofIndex] - GameState.spriteOffsetY));
      } else {
         TextRenderer2.renderer.setColor(
            GameState.maneRed[this.maneIndex], GameState.maneGreen[this.maneIndex], GameState.maneBlue[this.maneIndex]
         );
         if (this.jumping) {
            GameState.hoofJumpSprites[this.hoofIndex]
               .drawClipped(0.0F, (float)(GameState.hoofSpriteY[this.hoofIndex] - GameState.spriteOffsetY), 0, -1.0F, 1.0F);
         } else {
            GameState.hoofSprites[this.hoofIndex].drawAt(0.0F, (float)(GameState.hoofSpriteY[this.hoofIndex] - GameState.spriteOffsetY));
         }
      }

      TextRenderer2.renderer.popMatrix();
   }

   /**
    * Only serializeStats comes from this horse. Every other field comes from
    * GameState.save. With override "0", its pace and distance are written and nothing
    * follows "|". Otherwise pace is written as 0, override fills the distance field, and
    * GameState.entrySuffix follows "|".
    */
   public final String encodeEntry(int column, int row, String override) {
      // Only an exact "0" takes this path. The record ends right after "|", so a reader gets no
      // history entries.
      if (override.compareTo("0") == 0) {
         return GameState.save.locale
            + ","
            + String.valueOf(column)
            + ","
            + String.valueOf(row)
            + ","
            + GameState.save.extraInfo
            + "~"
            + GameState.save.chips.getValue()
            + "~"
            + GameState.save.points.getValue()
            + "~"
            + GameState.save.gold.getValue()
            + "~"
            + GameState.save.level.getValue()
            + "~"
            + this.serializeStats()
            + "~"
            + String.valueOf(GameState.save.likeCount)
            + "|";
      } else {
         // The fixed "~0~" makes a reader see pace 0, and the override string becomes the reader's
         // distance field.
         return GameState.save.locale
            + ","
            + String.valueOf(column)
            + ","
            + String.valueOf(row)
            + ","
            + GameState.save.extraInfo
            + "~0~"
            + override
            + "~"
            + GameState.save.gold.getValue()
            + "~"
            + GameState.save.level.getValue()
            + "~"
            + this.serializeStats()
            + "~"
            + String.valueOf(GameState.save.likeCount)
            + "|"
            + GameState.entrySuffix;
      }
   }

   public final void initMasks() {
      int index;
      for(index = 0; index <= 23; ++index) {
         this.pieceMaskA[index] = false;
      }

      for(index = 0; index <= 15; ++index) {
         this.pieceMaskB[index] = false;
      }

      this.pieceMaskA[0] = true;
      this.pieceMaskA[1] = true;
      this.pieceMaskB[0] = true;
      this.pieceMaskB[1] = true;
      this.pieceMaskB[2] = true;
      this.pieceMaskB[3] = true;

      for(index = 0; index <= 23; ++index) {
         this.pieceMaskC[index] = false;
      }

      for(index = 0; index <= 15; ++index) {
         this.pieceMaskD[index] = false;
      }

      this.pieceMaskC[0] = true;
      this.pieceMaskC[1] = true;
      this.pieceMaskC[2] = true;
      this.pieceMaskD[0] = true;
      this.pieceMaskD[1] = true;
      this.pieceMaskD[2] = true;
      this.pieceMaskD[3] = true;

      for(index = 0; index <= 23; ++index) {
         this.pieceMaskE[index] = false;
      }

      // Only the first 12 entries of pieceMaskF are cleared, the same span loadTrackState and
      // serializeAll use.
      for(index = 0; index <= 11; ++index) {
         this.pieceMaskF[index] = false;
      }

      this.pieceMaskE[0] = true;
      this.pieceMaskE[1] = true;
      this.pieceMaskF[0] = true;
      this.pieceMaskF[1] = true;
      this.pieceMaskF[2] = true;

      for(index = 0; index <= 15; ++index) {
         this.pieceMaskG[index] = false;
         this.pieceMaskH[index] = false;
      }

      this.pieceMaskG[0] = true;
      this.pieceMaskG[1] = true;
      this.pieceMaskH[0] = true;
      this.pieceMaskH[1] = true;

      for(index = 0; index <= 23; ++index) {
         this.pieceMaskI[index] = false;
      }

      for(index = 0; index <= 15; ++index) {
         this.pieceMaskJ[index] = false;
      }

      this.pieceMaskI[0] = true;
      this.pieceMaskI[1] = true;
      this.pieceMaskJ[0] = true;
      this.pieceMaskJ[1] = true;

      for(index = 0; index <= 23; ++index) {
         this.pieceMaskK[index] = false;
      }

      for(index = 0; index <= 15; ++index) {
         this.pieceMaskL[index] = false;
      }

      this.pieceMaskK[0] = true;
      this.pieceMaskL[0] = true;

      for(index = 0; index <= 7; ++index) {
         this.pieceMaskM[index] = false;
      }

      for(index = 0; index <= 15; ++index) {
         this.pieceMaskN[index] = false;
      }

      this.pieceMaskM[0] = true;
      this.pieceMaskN[0] = true;

      for(index = 0; index <= 7; ++index) {
         this.pieceMaskO[index] = false;
      }

      for(index = 0; index <= 7; ++index) {
         this.pieceMaskP[index] = false;
      }

      this.pieceMaskO[0] = true;
      this.pieceMaskP[0] = true;
   }

   public final void pickSpawn() {
      int lane;
      int column;
      boolean occupied;
      // Pick a random cell (10 lanes by 8 columns) that is not taken yet
      do {
         // Drawing repeats until a free cell turns up, so at least one cell must be free whenever
         // activeSlot is not -1. The cell index is column * 10 + lane: lane 3, column 2 gives
         // cell 23.
         lane = (int)RandomUtil.nextFloatUpTo(10.0F);
         // Columns run 0 to 7 and lanes 0 to 9, giving cells 0 to 79. These are the 80 cells
         // initTables clears.
         column = (int)RandomUtil.nextFloatUpTo(8.0F);
         occupied = false;

         // The same cell test repeats horseCount times with the same result, so it acts as one
         // check. With horseCount 0, occupied stays false and the first draw is taken.
         for(int count = 0; count <= GameState.horseCount - 1; ++count) {
            if (cellOccupied[column * 10 + lane] && this.activeSlot != -1) {
               occupied = true;
            }
         }
      } while(occupied);

      // With activeSlot -1 the drawn cell is discarded: nothing is claimed and the position and
      // pose stay as they were.
      if (this.activeSlot != -1) {
         if (this.selectedRow != -1 && this.selectedCol != -1) {
            // The previous cell is released before the new one is marked, using the same column *
            // 10 + lane formula, so a horse holds at most one cell. A -1 in either coordinate means
            // no cell is held yet.
            cellOccupied[this.selectedRow + this.selectedCol * 10] = false;
         }

         cellOccupied[column * 10 + lane] = true;
         // Example: lane 2, column 3 gives screenX -1090 + 3 * cellStride and screenY -96. laneY
         // depends only on the lane.
         this.screenX = laneX[lane] + cellStride * column;
         this.screenY = laneY[lane];
         this.selectedRow = lane;
         this.selectedCol = column;
         // The pose is first random, jumping in 3 of 4 draws. The lane rules below then override
         // it.
         if ((int)RandomUtil.nextFloatUpTo(4.0F) == 0) {
            this.jumping = false;
         } else {
            this.jumping = true;
         }

         // Lanes 1 and 9 never jump, and lanes 0, 3, 6 and 7 always jump, so only lanes 2, 4, 5
         // and 8 keep the random pose.
         if (this.selectedRow == 1 || this.selectedRow == 9) {
            this.jumping = false;
         }

         if (this.selectedRow == 0
            || this.selectedRow == 3
            || this.selectedRow == 7
            || this.selectedRow == 6) {
            this.jumping = true;
         }
      }

   }

   /**
    * Moves the horse with a 1 in 2000 chance per call, when the truncated draw is 49, and
    * pickSpawn's activeSlot rule still applies. Every path returns 0.
    */
   public final int maybeRespawn() {
      if ((int)RandomUtil.nextFloatUpTo(2000.0F) == 49) {
         this.pickSpawn();
      }

      return 0;
   }

   /**
    * Writes loadTrackState's format: serializeStats, "~", then the sixteen mask groups in order A
    * to P, separated by "|". Inside a group, entries are "1" or "0" joined by backticks. Example:
    * pieceMaskM right after initMasks gives "1`0`0`0`0`0`0`0".
    */
   public final String serializeAll() {
      String result = "";

      int index;
      for(index = 0; index <= 23; ++index) {
         // The last entry of each group gets no trailing backtick, so splitting gives exactly the
         // group's length. The same rule holds for every group below.
         if (index == 23) {
            if (this.pieceMaskA[index]) {
               result = result + "1";
            } else {
               result = result + "0";
            }
         } else if (this.pieceMaskA[index]) {
            result = result + "1`";
         } else {
            result = result + "0`";
         }
      }

      result = result + "|";
      String partB = "";

      for(index = 0; index <= 15; ++index) {
         if (index == 15) {
            if (this.pieceMaskB[index]) {
               partB = partB + "1";
            } else {
               partB = partB + "0";
            }
         } else if (this.pieceMaskB[index]) {
            partB = partB + "1`";
         } else {
            partB = partB + "0`";
         }
      }

      result = result + partB + "|";
      String partC = "";

      for(index = 0; index <= 23; ++index) {
         if (index == 23) {
            if (this.pieceMaskC[index]) {
               partC = partC + "1";
            } else {
               partC = partC + "0";
            }
         } else if (this.pieceMaskC[index]) {
            partC = partC + "1`";
         } else {
            partC = partC + "0`";
         }
      }

      result = result + partC + "|";
      String partD = "";

      for(index = 0; index <= 15; ++index) {
         if (index == 15) {
            if (this.pieceMaskD[index]) {
               partD = partD + "1";
            } else {
               partD = partD + "0";
            }
         } else if (this.pieceMaskD[index]) {
            partD = partD + "1`";
         } else {
            partD = partD + "0`";
         }
      }

      result = result + partD + "|";
      String partE = "";

      for(index = 0; index <= 23; ++index) {
         if (index == 23) {
            if (this.pieceMaskE[index]) {
               partE = partE + "1";
            } else {
               partE = partE + "0";
            }
         } else if (this.pieceMaskE[index]) {
            partE = partE + "1`";
         } else {
            partE = partE + "0`";
         }
      }

      result = result + partE + "|";
      String partF = "";

      // Group F writes 12 entries, indices 0 to 11, matching what loadTrackState reads back.
      for(index = 0; index <= 11; ++index) {
         if (index == 11) {
            if (this.pieceMaskF[index]) {
               partF = partF + "1";
            } else {
               partF = partF + "0";
            }
         } else if (this.pieceMaskF[index]) {
            partF = partF + "1`";
         } else {
            partF = partF + "0`";
         }
      }

      result = result + partF + "|";
      String partG = "";

      for(index = 0; index <= 15; ++index) {
         if (index == 15) {
            if (this.pieceMaskG[index]) {
               partG = partG + "1";
            } else {
               partG = partG + "0";
            }
         } else if (this.pieceMaskG[index]) {
            partG = partG + "1`";
         } else {
            partG = partG + "0`";
         }
      }

      result = result + partG + "|";
      String partH = "";

      for(index = 0; index <= 15; ++index) {
         if (index == 15) {
            if (this.pieceMaskH[index]) {
               partH = partH + "1";
            } else {
               partH = partH + "0";
            }
         } else if (this.pieceMaskH[index]) {
            partH = partH + "1`";
         } else {
            partH = partH + "0`";
         }
      }

      result = result + partH + "|";
      String partI = "";

      for(index = 0; index <= 23; ++index) {
         if (index == 23) {
            if (this.pieceMaskI[index]) {
               partI = partI + "1";
            } else {
               partI = partI + "0";
            }
         } else if (this.pieceMaskI[index]) {
            partI = partI + "1`";
         } else {
            partI = partI + "0`";
         }
      }

      result = result + partI + "|";
      String partJ = "";

      for(index = 0; index <= 15; ++index) {
         if (index == 15) {
            if (this.pieceMaskJ[index]) {
               partJ = partJ + "1";
            } else {
               partJ = partJ + "0";
            }
         } else if (this.pieceMaskJ[index]) {
            partJ = partJ + "1`";
         } else {
            partJ = partJ + "0`";
         }
      }

      result = result + partJ + "|";
      String partK = "";

      for(index = 0; index <= 23; ++index) {
         if (index == 23) {
            if (this.pieceMaskK[index]) {
               partK = partK + "1";
            } else {
               partK = partK + "0";
            }
         } else if (this.pieceMaskK[index]) {
            partK = partK + "1`";
         } else {
            partK = partK + "0`";
         }
      }

      result = result + partK + "|";
      String partL = "";

      for(index = 0; index <= 15; ++index) {
         if (index == 15) {
            if (this.pieceMaskL[index]) {
               partL = partL + "1";
            } else {
               partL = partL + "0";
            }
         } else if (this.pieceMaskL[index]) {
            partL = partL + "1`";
         } else {
            partL = partL + "0`";
         }
      }

      result = result + partL + "|";
      String partM = "";

      for(index = 0; index <= 7; ++index) {
         if (index == 7) {
            if (this.pieceMaskM[index]) {
               partM = partM + "1";
            } else {
               partM = partM + "0";
            }
         } else if (this.pieceMaskM[index]) {
            partM = partM + "1`";
         } else {
            partM = partM + "0`";
         }
      }

      result = result + partM + "|";
      String partN = "";

      for(index = 0; index <= 15; ++index) {
         if (index == 15) {
            if (this.pieceMaskN[index]) {
               partN = partN + "1";
            } else {
               partN = partN + "0";
            }
         } else if (this.pieceMaskN[index]) {
            partN = partN + "1`";
         } else {
            partN = partN + "0`";
         }
      }

      result = result + partN + "|";
      String partO = "";

      for(index = 0; index <= 7; ++index) {
         if (index == 7) {
            if (this.pieceMaskO[index]) {
               partO = partO + "1";
            } else {
               partO = partO + "0";
            }
         } else if (this.pieceMaskO[index]) {
            partO = partO + "1`";
         } else {
            partO = partO + "0`";
         }
      }

      result = result + partO + "|";
      String partP = "";

      for(index = 0; index <= 7; ++index) {
         if (index == 7) {
            if (this.pieceMaskP[index]) {
               partP = partP + "1";
            } else {
               partP = partP + "0";
            }
         } else if (this.pieceMaskP[index]) {
            partP = partP + "1`";
         } else {
            partP = partP + "0`";
         }
      }

      // The last group takes no "|" after it, so splitting the masks on "|" gives exactly 16
      // groups.
      result = result + partP;
      return this.serializeStats() + "~" + result;
   }
}
