/*
 * Runs the same grid shooter as a sequence of levels 1-10, with the same static fields shared
 * among start, runGame, keys, sprites, explosion, gameOver and bonusScore. Odd levels use a plain
 * board. Even levels load a boss map from a resource, confine falling units below row 10 and can
 * be ended by shooting the eye tile. Units and boss-map tiles take several hits: each hit lowers a
 * tile value until the tile is removed. bonusScore advances the level, and runGame derives the
 * speed and board from it.
 */
import java.util.Random;
import javax.microedition.lcdui.Canvas;

public class Virus2
{

   // Sprites class variable

   static final int 
   maxUnit = 100, maxBoss = 9999, maxSpeed= 9, maxLife = 3, maxLevel = 10,
   minScore = 100, maxScore = 500, enable = -1, wall = 39, eye = 14,
   tileC0 = 20, tileC9 = tileC0 + 4, 
   minTime = 75, maxTime = 1250; // 1250 (1.25) sec 
   
   static final int ww = 12, wh = 22;// world sx, sy
   static final int sw = 3, sh = 2; // hero size
   static final int ew = 4, eh = 4, ea = 2; // explosion tile sx, sy
 
   static final byte[] soldier = 
   {tileC0 + 17, enable, tileC0 + 17, tileC0 + 7, 13, tileC0 + 7}; // hero
   
   static final byte[] explosion = 
   {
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
   static int speed, life, level; // speed, life user
   static int odd, tileX; // other constant :-)
   static int gx1, gy1, gx2, gy2, dz, z; // gameOver effect
   static long time, tS, tD, tSf, tDf, tSp, tDp, // time
   tSKR, tDKR, tSKL, tDKL, tSscore, tDscore, tSex, tDex;
   static boolean iFire; // fire
   
   // Main method
   
   static void start(int w, int h) 
   {
   // init
   Virus2.w = w; Virus2.h = h;
   score = 0; speed = 0; life = maxLife; 
   level = 1;
   // init gameOver effect
   gx1 = 1; gy1 = (wh - 1); gx2 = (ww - 2); gy2 = 0; z = 0;
   dz = (gx1 % 2 == 1) ? 1 : -1; 
   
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
   // odd is 1 on odd levels and 0 on boss levels. Speed rises every two levels: level 1 gives 0
   // and level 10 gives 4.
   odd = (level % 2);
   speed = (level - 1) / 2;
   ext = 0; ep = 0; 
   sx = (ww / 2) - 1;
   sy = wh - sh - 1;
   tw = Map.getTileWidth(); 
   th = Map.getTileHeight();
   x = sx * tw;
   y = sy * th;
   Map.hero(sx, sy, sw, sh);
   // auto build of level
   int iLevel = level / 2;
   // Map create next level
   if(odd == 0) Map.create("/Levels/Boss " + iLevel + ".virus2");
   else Map.setMap(ww, wh, wall, enable); // base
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
   // The first pass shoots from column sx and the second from sx + sw - 1.
   int iSx = sx;
   iFire = false; // fire off
   for(int ii = 0; ii < 2; ii++)
   {
   tileX = bullet;
   tile = Map.getCell(iSx, sy - 1);
   // A unit tile 20-24 loses 3 per hit and is removed once below 20. Tile 24 becomes 21, then 18
   // and is removed, so 23 and 24 take two hits and 20-22 take one. Every hit scores 100, but only
   // the kill adds to index_score.
   if(tile >= tileC0 && tile <= tileC9) 
   {
   tileX = tile - 3;
   if(tileX < tileC0) 
   { 
   tileX = enable; 
   index_score += minScore; 
   }
   score += minScore;
   }
   Map.setCell(iSx, sy - 1, tileX);  
   iSx = sx + sw - 1;
   }
   tSf =  System.currentTimeMillis();
   }
   
   // method sprites
   
   static void sprites()
   {
   int ii = 0, jj = 0;
   
   // bullet
   tDp =  System.currentTimeMillis() - tSp;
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
   // up tile
   tile = Map.getCell(jj, ii - 1);
   if(tile == enable) { tileX = bullet; }
   else if(tile == eye) { tileX = enable; Map.setCell(jj, ii - 1, tileX); index_score = 0; tSscore = System.currentTimeMillis();
   // create music
   L.iKillMusic = true; L.iNextLevel = true; L.iStartGame = false; } 
   else if(tile >= tileC0 && tile <= tileC9) 
   {
   tileX = tile - 3;
   if(tileX < tileC0) 
   {
   tileX = enable; 
   index_score += minScore; 
   }
   score += minScore;
   }// c0 - c9
   else 
   { 
   // Other tiles lose 1 per hit and vanish when the result is 4 modulo 5 or at most enable: tile
   // 12 becomes 11, then 10, then 9, which is removed.
   tileX = tile - 1;
   if(tileX % 5 == 4 || tileX <= enable) 
   { 
   tileX = enable; 
   index_score += minScore; 
   }
   score += minScore;
   }
   Map.setCell(jj, ii - 1, tileX);  
   }// cell == 8
   } 
   tSp =  System.currentTimeMillis();
   }
   
   tD =  System.currentTimeMillis() - tS;
   // Units fall every maxTime - minTime * speed milliseconds: 1250 ms at speed 0 and 950 ms at
   // speed 4.
   time = maxTime - (minTime * speed);
   int iminRoll = 3;
   int istart = 0;
   int imaxUnit = maxUnit;
   
   // On boss levels, rows up to 10 (ea * 5) are never moved, units spawn in row 11 with chance
   // 4/10, and the spawn cap rises to 9999.
   if(odd == 0) 
   { iminRoll = 5; istart = ea * 5; imaxUnit = maxBoss;} 

   if(tD >= time) 
   {
   for(ii = wh - 2; ii > istart; ii--) for(jj = 1; jj < ww - 1; jj++) 
   {
   tile = Map.getCell(jj, ii);
   if(tile >= tileC0 && tile <= tileC9) 
   { 
   Map.setCell(jj, ii, enable); // old unit position
   // down map
   if(Map.getCell(jj, ii + 1) == bullet) // kill bullet
   {
   // A unit falling onto a bullet takes the same 3-point hit as in fire().
   tileX = tile - 3;
   if(tileX < tileC0) 
   {
   tileX = enable; 
   index_score += minScore; 
   }
   Map.setCell(jj, ii + 1, tileX);
   score += minScore;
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
   if(ii == istart + 1 && unit < imaxUnit && r.nextInt(10) > iminRoll) 
   {
   // random position soldier
   unit++;
   Map.setCell(jj, ii, r.nextInt(5) + tileC0);
   }
   } 
   tS = System.currentTimeMillis(); 
   }
   
   // Normal levels end after 100 kills (10000); boss levels need 999900, so in practice the eye
   // ends them.
   if(index_score >= imaxUnit * minScore) 
   { 
   index_score = 0; tSscore = System.currentTimeMillis();
   // create music
   L.iKillMusic = true;
   L.iNextLevel = true; L.iStartGame = false;
   }

   tDf =  System.currentTimeMillis() - tSf;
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
   // At the right edge the explosion shifts one column left: sx 8 gives x0 7, covering columns
   // 7-10 and rows sy - 2 to sy + 1.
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
   
   // Six frames at 250 ms each come to about 1.5 s before a life is lost; the board restarts
   // unless the game is over.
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
   
   // Each call moves the wall markers one row in opposite directions, and every 21 calls both
   // columns step inward. Rows are clamped to 1-20, and Map.reset runs once gx2 would drop below
   // 6.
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
   
   // Every 750 ms, 100 is added; after 5 ticks index_score reaches 500 and the next level starts,
   // wrapping from level 10 back to 1.
   if(tDscore > minTime * 10) 
   {
   index_score += minScore;
   // leveling
   if(index_score >= maxScore)
   {
   L.iNextLevel = false; L.iStartGame = true;
   level++; if(level > maxLevel) {level = 1;}
   runGame();
   }
   score += minScore;
   tSscore = System.currentTimeMillis();
   }// if
   }// method
   
   // action
   
   static void info()
   {
   Map.info(score, life, speed, level); // init level score
   Map.hero(sx, sy, sw, sh);
   }
   
   static void keys(int key) 
   {
   // A single key press of number key 6 or 4, or code -4 or -3, moves the hero one column right or
   // left.
   if(key == Canvas.KEY_NUM6 || key == -4) move(1);
   else if(key == Canvas.KEY_NUM4 || key == -3) move(-1);
   }
   
   static void keys()
   {
   if(L.KL) 
   {
   // Left takes priority over right, and a held key repeats every 50 ms. A released key's timer is
   // kept at the current time, so the first move waits more than 50 ms.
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

} // class Virus2
