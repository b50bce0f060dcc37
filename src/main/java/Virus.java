/*
 * Runs a falling-unit shooter on a 12x22 grid of Map cells, with all state kept in static fields
 * shared by every method. start resets score and lives and calls runGame, which rebuilds the board
 * and draws the hero near the bottom centre. keys moves the hero and fires from its two outer
 * columns. sprites moves bullets up every 50 ms and drops units one row per speed-dependent
 * interval, spawning new ones in row 1. A unit reaching the hero sets flags in L, after which
 * explosion animates the hit, takes a life and restarts the board; gameOver and bonusScore drive
 * the end and level-up sequences.
 */
import java.util.Random;

public class Virus
{

   // Sprites class variable

   static final int 
   maxUnit = 300, maxSpeed= 9, maxLife = 3,
   minScore = 100, maxScore = 500, enable = -1, wall = 4;

   /**
    * Units fall every maxTime - minTime * speed milliseconds, so speed 0 gives 1250 ms and
    * maxSpeed 9 gives 575 ms.
    */
   static final int minTime = 75, maxTime = 1250; // 1250 (1.25) sec 
   
   static final int ww = 12, wh = 22;// world sx, sy
   static final int sw = 3, sh = 2; // hero size
   static final int ew = 4, eh = 4, ea = 2; // explosion tile sx, sy
 
   /**
    * Row-major sw x sh sprite: entries 0-2 form the top row and 3-5 the bottom row; enable writes
    * an empty cell.
    */
   static final byte[] soldier = {37, enable, 37, 17, 13, 17}; // hero
   
   /**
    * Two 4x4 frames stored back to back, 16 cells each; explosion() selects a frame with the
    * offset ep * 16.
    */
   static final byte[] explosion = {
   7, enable, enable, 7, // explosion
   enable, 7, 9, enable,
   enable, 9, 7, enable,
   7, enable, enable, 7,
   enable, 9, 7, enable,
   7, enable, enable, 9,
   9, enable, enable, 7,
   enable, 7, 9, enable
   };
   
   static final byte bullet = 8; // bullet
   
   // class variable
   
   static Random r;
   
   static int x, y, sx, sy, w, h; // position hero
   static int tw, th; // tile size
   static int ext, ep; // explosion
   static int tile; // tile
   static int unit; // numbers unit
   static int score, index_score; // user score, score index
   static int speed, life; // speed, life user
   static int gx1, gy1, gx2, gy2, dz, z; // gameOver effect
   /**
    * Each tS* field holds the timestamp of the last event, and the matching tD* field holds the
    * milliseconds elapsed since then.
    */
   static long time, tS, tD, tSf, tDf, tSp, tDp, // time
   tSKR, tDKR, tSKL, tDKL, tSscore, tDscore, tSex, tDex;
   static boolean iFire; // fire
   
   // Main method
   
   static void start(int w, int h) 
   {
   // init
   Virus.w = w; Virus.h = h;
   // init gameOver effect
   gx1 = 1; gy1 = (wh - 1); gx2 = (ww - 2); gy2 = 0; z = 0;
   // gx1 starts at 1, so dz starts at 1: the left marker moves up and the right one moves down.
   dz = (gx1 % 2 == 1) ? 1 : -1; 
   score = 0; speed = 0; life = maxLife;
   Map.restart();
   // start sprites
   runGame();
   // virus
   r = new Random();
   }
   
   // method
   
   static void runGame()
   {
   // create music
   L.iCreateMusic = true;
   
   unit = 0; index_score = 0;
   ext = 0; ep = 0;
   // The hero starts at column 5, row 19, covering columns 5-7 and rows 19-20.
   sx = (ww / 2) - 1;
   sy = wh - sh - 1;
   tw = Map.getTileWidth(); 
   th = Map.getTileHeight();
   x = sx * tw;
   y = sy * th;
   Map.hero(sx, sy, sw, sh);
   Map.setMap(ww, wh, wall, enable); // base
   // hero
   for(int ii = 0; ii < sh; ii++) for(int jj = 0; jj < sw; jj++)
   {
   tile = soldier[ii * sw + jj];
   Map.setCell(sx + jj, sy + ii, tile);  
   } 
   tS = System.currentTimeMillis();
   }
      
   // method move hero
   
   static void move(int dx)
   {
   tw = Map.getTileWidth(); 
   th = Map.getTileHeight();
   int ii = 0, jj = 0, x0 = 0;
   boolean b = true; // move allowed
  
   // Right moves stop once sx reaches 8 (ww - sw - 1), so the hero ends at column 10; left moves
   // stop at sx 1. Callers pass -1 or 1.
   if(dx > 0) { x0 = sx; if(x0 >= ww - sw - 1) b = false; }
   else if(dx < 0) { x0 = sx; if(x0 <= 1) b = false; } 
   
   if(b) 
   {
   // old place 
   for(ii = 0; ii < sh; ii++) for(jj = 0; jj < sw; jj++)
   {
   Map.setCell(x0 + jj, sy + ii, enable);  
   }
   // new place
   for(ii = 0; ii < sh; ii++) for(jj = 0; jj < sw; jj++)
   {
   tile = soldier[ii * sw + jj];
   Map.setCell(x0 + jj + dx, sy + ii, tile);    
   }
   // calculate coordinate for map hero move
   sx += dx; // soldier[0]
   x = sx * tw;
   y = sy * th;
   x = x < 0 ? 0 : x > Map.level_w - tw ? Map.level_w - tw : x; 
   y = y < 0 ? 0 : y > Map.level_h - th ? Map.level_h - th : y; 
   Map.move(x, y, sw * tw, sh * th);       
   } 
   }
   
   // method fire
   
   static void fire()
   {
   iFire = false; // fire off
   // Looks at the cells just above the hero's two outer columns; a unit there scores 100 and is
   // overwritten by the bullet.
   tile = Map.getCell(sx, sy - 1);
   if(tile >= 19 && tile < 25) 
   {
   index_score += minScore; score += minScore;
   }
   tile = Map.getCell(sx + sw - 1, sy - 1);
   if(tile >= 19 && tile < 25) 
   {
   index_score += minScore; score += minScore;
   }
   Map.setCell(sx, sy - 1, bullet);  
   Map.setCell(sx + sw - 1, sy - 1, bullet);
   tSf =  System.currentTimeMillis();
   }
   
   // method sprites
   
   static void sprites()
   {
   int ii = 0, jj = 0;
   
   // bullet
   tDp =  System.currentTimeMillis() - tSp;
   // Rows are scanned top-down, so a bullet moved up into an already scanned row is not moved
   // again in the same pass. A bullet in row 1 is removed rather than moved into row 0.
   if(tDp > 50) 
   {
   for(ii = 1; ii < wh - 3; ii++) for(jj = 1; jj < ww - 1; jj++) 
   {
   tile = Map.getCell(jj, ii);
   if(ii == 1 && tile == bullet) 
   Map.setCell(jj, ii, enable); // stop bullet
   else if(tile == bullet) 
   {
   Map.setCell(jj, ii, enable);  
   // up
   if(Map.getCell(jj, ii - 1) == enable) 
   {
   Map.setCell(jj, ii - 1, tile); 
   }
   else 
   { 
   // Any non-empty cell above is destroyed together with the bullet and scores 100.
   Map.setCell(jj, ii - 1, enable);  
   index_score += minScore; score += minScore;
   }
   } 
   } 
   tSp =  System.currentTimeMillis();
   }
   
   tD =  System.currentTimeMillis() - tS;
   time = maxTime - (minTime * speed);
   if(tD >= time) 
   {
   // Scanning bottom-up means a unit moved into row ii + 1 has already been passed, so each unit
   // falls only one row per tick.
   for(ii = wh - 2; ii > 0; ii--) for(jj = 1; jj < ww - 1; jj++) 
   {
   tile = Map.getCell(jj, ii);
   if(tile >= 19 && tile < 25) 
   { 
   Map.setCell(jj, ii, enable); // old unit position
   // down map
   if(Map.getCell(jj, ii + 1) == bullet) // kill bullet
   {
   Map.setCell(jj, ii + 1, enable);  
   index_score += minScore; score += minScore;
   }
   else Map.setCell(jj, ii + 1, tile); 
   // dead
   if(ii == wh - 4) 
   {
   // create music
   L.iKillMusic = true;
   L.iFail = true; L.iStartGame = false; tSex = System.currentTimeMillis();
   }
   }
   // position unit
   if(ii == 1 && unit < maxUnit && r.nextInt(10) > 3) 
   {
   // random position soldier
   unit++;
   Map.setCell(jj, ii, r.nextInt(5) + 20);
   }
   } 
   tS = System.currentTimeMillis(); 
   }
   
   // 300 kills at 100 each (30000) end the level.
   if(index_score >= minScore * maxUnit) 
   { 
   index_score = 0; tSscore = System.currentTimeMillis();
   // create music
   L.iKillMusic = true;
   L.iNextLevel = true; L.iStartGame = false;
   }

   tDf =  System.currentTimeMillis() - tSf;
   // Fire is re-armed every 250 ms; with auto-fire on, a shot goes off at once.
   if(tDf > 250) { iFire = true; tSf =  System.currentTimeMillis(); if(L.iAutoFire) fire(); }
   } // method sprites
   
   // explosion
   
   static void explosion() 
   {
   int ii, jj, x0;
   
   tDex =  System.currentTimeMillis() - tSex;
   
   if(tDex >= 250) 
   { 
   ext++; // timer
   if(ep >= 2) ep = 0;
   // The 4-wide explosion moves one column left at the right edge: sx 8 gives x0 7, covering
   // columns 7-10 and rows sy - 2 to sy + 1.
   x0 = sx >= ww - sw - 1 ? sx - 1 : sx;
   // clear old sprite
   for(ii = 0; ii < eh; ii++) for(jj = 0; jj < ew; jj++)
   {
   Map.setCell(x0 + jj, sy + ii - sh, enable);  
   }
   for(ii = 0; ii < eh; ii++) for(jj = 0; jj < ew; jj++)
   {
   tile = explosion[ii * ew + jj + ep * ew * eh];
   Map.setCell(x0 + jj, sy + ii - sh, tile);  
   } 
   ep++;
   
   // After six 250 ms frames (about 1.5 s), a life is lost; the board restarts unless no lives
   // remain.
   if(ext > 5) { ext = 0; ep = 0;
   
   life--; if(life <= 0) {
   L.iCreateMusic = true; L.iGameOver = true; // GAME OVER 
   } 
   
   if(!L.iGameOver) { 
   L.iFail = false; L.iStartGame = true; // restart user - no game over!
   runGame(); 
   } 
   
   } 
 
   tSex = System.currentTimeMillis();
   }//if
   } 

   // game over
   
   static void gameOver() 
   {
   boolean b = false;
   
   // Each call moves the two wall markers one row in opposite directions. Every 21 calls, both
   // columns step toward the centre and dz follows gx1's parity. Once gx2 would drop below column
   // 6, Map.reset runs.
   z++;  
   gy1 -= dz; gy2 += dz;
  
   if(z > 20) 
   {
   z = 0; gx1++; if(gx1 > ww / 2 - 1) gx1 = ww / 2 - 1; 
   gx2--; if(gx2 < ww / 2) { gx2 = ww / 2; b = true; }
   dz = (gx1 % 2 == 1) ? 1 : -1;
   }// if
   gy1 = gy1 < 1 ? 1 : gy1 > wh - 2 ? wh - 2 : gy1;
   gy2 = gy2 < 1 ? 1 : gy2 > wh - 2 ? wh - 2 : gy2;
   Map.setCell(gx1, gy1, wall);
   Map.setCell(gx2, gy2, wall);
   if(b) Map.reset();
   }// method
   
   // bonus score
   
   static void bonusScore()
   {
   tDscore =  System.currentTimeMillis() - tSscore;
   
   // Every 750 ms, 100 is added to both counters. index_score was zeroed when the level ended, so
   // after 5 ticks it reaches 500 and the board restarts with speed one higher, capped at 9.
   if(tDscore > minTime * 10) 
   {
   index_score += minScore;
   // leveling
   if(index_score >= maxScore)
   {
   // leveling speed     
   speed++; if(speed >= maxSpeed) speed = maxSpeed;   
   Map.info(score, life, speed, 0); // init level speed    
   L.iNextLevel = false; L.iStartGame = true;
   runGame();
   }
   score += minScore;
   Map.info(score, life, speed, 0); // init level speed
   tSscore = System.currentTimeMillis();
   }// if
   }// method
   
   // action
   
   static void info()
   {
   Map.info(score, life, speed, 0); // init level speed
   Map.hero(sx, sy, sw, sh);
   }
   
   static void keys(int key) 
   {
   ;
   }
   
   static void keys()
   {
   if(L.KL) 
   {
   // Left takes priority over right, and a held key repeats every 50 ms. While a key is up, its
   // timer is kept at the current time, so the first move comes only after the key has been held
   // for more than 50 ms.
   tDKL = System.currentTimeMillis() - tSKL;
   if(tDKL > 50) 
   { 
   move(-1); 
   tSKL = System.currentTimeMillis(); 
   }
   } 
   else if(L.KR) 
   {
   tDKR = System.currentTimeMillis() - tSKR;
   if(tDKR > 50) 
   { 
   move(1); 
   tSKR = System.currentTimeMillis(); 
   }
   }
   
   // Manual fire needs iFire, which fire() clears and sprites() sets again after 250 ms.
   if(L.KF && !L.iAutoFire && iFire) fire(); // fire
   
   if(!L.KR) {tDKR = 0; tSKR = System.currentTimeMillis();}
   if(!L.KL) {tDKL = 0; tSKL = System.currentTimeMillis();} 
   }

} // class Virus
