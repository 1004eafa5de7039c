package app.game;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.RectF;
import android.os.Parcel;
import android.os.Parcelable;

import app.dialog.AppUtils;
import app.model.Region;
import app.model.Round;
import app.model.Settings2;
import app.model.Tile;
import co.lorriro.memory.R;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Random;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Parcelable board state. Only lastIndex, startTime, totalScore, columns, gridSize, roundReady and
 * gameMode cross a Parcel. A board rebuilt from one has no context or resources, so layoutTiles
 * and loadFrameSize need the Context constructor.
 */
public class GameBoard implements Parcelable {

	public int columns = (Settings2.debugMode == true) ? 12 : 1;
	public int lastIndex = -1;
	public float startTime = 0;
	public int gridSize = 3;
	public boolean paused = false;
	public Context context;
	public int gameMode = 0;
	public boolean tablet = false;
	public boolean roundReady = false;

	public int totalScore;
	
	public int strokeSize = (int)(6 * AppUtils.density);
	
	//Time limits, looked up by index
	public static final int[] timeSteps =
			new int[] { 1400, 1600, 1800, 2000, 2250, 2500,
				             2750, 3000, 3300, 3600, 3900,
				             4200, 4500, 4800, 5200, 5600, 6000
				             };
	
	
	public static final int[] scoreSteps = 
		new int[]{100, 200, 300, 500, 700, 900, 1200, 1500, 1800, 2200, 2600, 3000, 3500, 4000, 4500, 5000};
	
	public static final String[] alphabetLabels = 
		new String[]{"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M",
								 "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z"};
	
	
	/**
	 * Read order must match writeToParcel field for field.
	 */
	public GameBoard(Parcel in) {
		this.lastIndex = in.readInt();
		this.startTime = in.readFloat();
		this.totalScore = in.readInt();
		this.columns = in.readInt();
		this.gridSize = in.readInt();
		// The flag travels as a one-element array, so the length here must stay equal to the
		// written array.
		boolean[] ready = new boolean[1];
		in.readBooleanArray(ready);
		this.roundReady = ready[0];
		this.gameMode =  in.readInt(); 
		//Initialize
		this.strokeSize = (int)(6 * AppUtils.density);
	}	
	
	public Resources resources;
	
	/**
	 * The connector dimension overrides the density-based default stroke size.
	 */
	public GameBoard(Context context) {
		this.resources = context.getResources();
		this.strokeSize = (int)resources.getDimension(R.dimen.connectorStrokeSize);
		this.context = context;		
	}
	
	/**
	 * The index must be 0..16 (17 entries), or the array lookup throws.
	 */
	public int getTimeLimit(int index) {
		return GameBoard.timeSteps[index];
	}
	
	/**
	 * The full 500 bonus applies below (index+2)*300 and falls linearly to 0 at (index+2)*500. It
	 * is added to both startTime and totalScore.
	 */
	public int addTimeBonus(long answerTime, int index) {
		int finaltime = (index + 2) * 300;
		
		int bonus = 500;
		
		//Answered after the expected time: the bonus shrinks
		if(answerTime >= finaltime) {			
			// Example: index 0 gives a range of 600..1000, so an answer at 800 scores (1 -
			// 200/400)*500 = 250.
			float timeBonus = (1f - (float)(answerTime - finaltime) / ((index + 2) * 500 - finaltime)) * 500f;
			
			
			bonus = (int) timeBonus;
			if(bonus <= 0){
				bonus = 0;
			}
		}

		this.startTime += bonus;
		this.totalScore += bonus;
		return bonus;
	}
	
	/**
	 * Modes 1, 2 and 3 have their own board; every other value, including 0, uses the
	 * random-number board.
	 */
	public String getLeaderboardTitle(Context context){		
		int leaderboardId;
		if(this.gameMode == 2){
			leaderboardId = R.string.leaderboard_top_scores_random_alphabets;
		}else if(this.gameMode == 1){
			leaderboardId = R.string.leaderboard_top_scores_sequence_number;
		}else if(this.gameMode == 3){
			leaderboardId = R.string.leaderboard_top_scores_sequence_alphabets;
		}else {
			leaderboardId = R.string.leaderboard_top_scores_random_number;
		}
		return context.getString(leaderboardId);
	}
	
	/**
	 * Out-of-range indexes score 0 instead of throwing; 16 is scoreSteps.length.
	 */
	public int getScoreStep(int index) {
		if(index > -1 && index < 16)
			return scoreSteps[index];
		else
			return 0;
	}
	
	//Cached rounds, released by releaseTiles()
	public static final ConcurrentHashMap<Integer, Round> tileCache = 
			new ConcurrentHashMap<Integer, Round>();

	
	/**
	 * Null rounds (keys that were never cached) are skipped.
	 */
	public class TileReleaseRunnable implements Runnable{
		public Round tile;
		
		public TileReleaseRunnable(Round tile){
			this.tile = tile;
		}
		
		@Override
		public void run() {
			if(this.tile != null){
				this.tile.clearTiles();
				this.tile = null;
			}
		}
	}
	
	/**
	 * Removal happens on the calling thread, so keys 0..15 are gone at once. A thread starts per
	 * key even when nothing was cached.
	 */
	public void releaseTiles(){
		for(int i = 0; i < 16; i++){
			new Thread(new TileReleaseRunnable(GameBoard.tileCache.remove(i))).start();
		}
	}	

	public int getStrokeSize() {
		return this.strokeSize;
	}

	
	public Round currentRound = null;	
	
	public Round getCurrentRound(){
		return this.currentRound;
	}
	
	public class PlaceTilesThread extends Thread {

		public Round tile = null;

		public PlaceTilesThread(Round tiles) {
			this.tile = tiles;
		}

		@Override
		public void run() {
			layoutTiles(tile);
			super.run();
		}
	}

	
	/**
	 * A tile needs a square of side 2*offsetX-1. Example: offsetX 50 gives 9801 px², so 480x800
	 * holds ceil(39.2) = 40. Offsets shrink by 15% and 10% per pass until that count reaches the
	 * round's level. Nothing shrinks when the frame area is not positive.
	 */
	public void layoutTiles(Round tile) {
		
		tile.setOffsetX(resources.getDimension(R.dimen.bigImageSize));
		tile.setOffsetY(resources.getDimension(R.dimen.textSize));

		int width = this.frameWidth - getPaddingX();
		int height = this.frameHeight - getPaddingY();
		float availableSpace = width * height;

		int setCurrentCount = 0;
		int level = 0;				
		float levelSpace = (float)(2 * tile.offsetX - 1);
		levelSpace = (float) Math.pow(levelSpace, 2);
		
		if(availableSpace > 0){
			level = (int) Math.ceil(availableSpace / levelSpace);	
			
			//Shrink the tiles until the level fits into the available space
			while(true) {
				
				++setCurrentCount;
				
				if(setCurrentCount > 1) {
					tile.setOffsetX(tile.offsetX * 0.85f); 
					tile.setOffsetY(tile.getOffsetY() * 0.9f);
					levelSpace = (float)(2 * tile.offsetX - 1);
					levelSpace = (float) Math.pow(levelSpace, 2);
					level = (int) Math.ceil(availableSpace / levelSpace);
				}
				
				if(tile.getLevel() <= level) {
					break;
				}
			}
		}
		
		float offsetX = tile.offsetX;		
		// Sequence modes (1, 3) take 0..level; other modes draw distinct values below level+7.
		// Either way there are level+1 values, and none when level exceeds 16.
		level = tile.getLevel() + 1;
		HashSet<Integer> map = new HashSet<Integer>();
		int factor = 7;
		int random = level + factor;
		
		boolean skip = (this.gameMode == 1 || this.gameMode == 3);
		
		if(skip){			
			for(int i = 0; i <= level && level <= 16; i++) {
				map.add(i);
			}
		}else{
			//Add Random Number
			while(map.size() <= level && level <= 16) {
				map.add(new Random().nextInt(random));
			}
		}
		
		
		
		while(map.size() <= level && level <= 16) {
			map.add(new Random().nextInt(random));
		}		
		
		Iterator<Integer> iterator = map.iterator();		
		while(iterator.hasNext()) {
			int value = iterator.next();
			Tile t = new Tile(value, 0);
			tile.tiles.add(t);
			tile.sortedTiles.add(t);
		}
		

		// Two passes at the current size, then up to two more, each after a further shrink.
		for (int i = 0; i < 4; i++) {
			if (i < 2) {
				if (placeTiles(tile)) {
					break;
				}
			} else {
				tile.offsetX *= 0.85f;
				tile.offsetY *= 0.9f;
				offsetX = tile.offsetX;
				if (placeTiles(tile)) {
					break;
				}
			}
		}
	}

	/**
	 * Places square tiles of side (int)offsetX at random. The 900 ms budget is counted from the
	 * start of the pass, not per tile. Returns true only when every tile got bounds.
	 */
	public boolean placeTiles(Round tile) {
		boolean ret = false;
		
		ArrayList<Tile> tiles =  tile.tiles;
		
		
		tile.timestamp = System.currentTimeMillis();
		int random = (int)tile.offsetX;
		//Gives up once overlapping positions keep coming for this long (ms)
		int maxAttemptTime = 900;
		
		// Bounds left by an earlier pass on this round would block this one.
		for (Tile t : tiles) {
			t.bounds = null;
		}
		
		for (Tile t : tiles) {
			Random generator = new Random();
			int padX =  getPaddingX();
			int padY =  getPaddingY();
			
			loadFrameSize();
			// nextInt needs a positive bound, so the frame must exceed tile side plus padding.
			int boundWidth = this.frameWidth - random - padX;			
			loadFrameSize();
			int boundHeight = this.frameHeight - random - padY;		
			
			RectF intersect = null;
			
			while (true) {
				int posX = generator.nextInt(boundWidth) + (padX/2);
				int posY = generator.nextInt(boundHeight) + padY;
				intersect = new RectF(posX, posY,
						(posX + random), (posY + random));

				boolean intersectFound = false;
				for (int i = 0; i < tiles.size(); i++) {
					RectF oldRect = tiles.get(i).bounds;
					// intersect() shrinks the candidate when it overlaps, which is harmless
					// because that candidate is discarded.
					if (oldRect != null && intersect.intersect(oldRect)) {
						intersectFound = true;
						break;
					}
				}

				if (intersectFound) {
					long delaySince = System.currentTimeMillis() - tile.timestamp;
					if(delaySince > maxAttemptTime){
						tile.paused = false;
						intersect = null;
						break;
					}					
				} else {
					break;
				}
			}

			if(intersect != null){
				t.bounds = intersect;
				// row holds the left x and col the top y, in pixels.
				t.row = (int) intersect.left;
				t.col = (int) intersect.top;	
			}else{
				return false;
			}	
		}

		tile.paused = true;
		
		ret = tile.paused;

		return ret;
	}
	
	
	/**
	 * On tablets this is a share of the frame width, e.g. 0.2 of 1000 gives 200; phones get 0.
	 */
	public int getPaddingX(){
		if(tablet){
			float speedFactor = getSpeedFactor();		
			loadFrameSize();
			return (int)( speedFactor * this.frameWidth); 
		}else
			return 0;
	}
	
	public int getPaddingY(){
		if(tablet){
			float speedFactor = getSpeedFactor();		
			loadFrameSize();
			return (int)( speedFactor * this.frameHeight); 
		}else
			return 0;
	}
	
	
	
	/**
	 * Returns null on an empty set; currentRound must not be null.
	 */
	public Tile takeFirstCard() {
		Tile firstElement = null;
		if (!this.currentRound.sortedTiles.isEmpty()) {
			firstElement = this.currentRound.sortedTiles.first();
			this.currentRound.sortedTiles.remove(firstElement);
		}
		return firstElement;
	}
	
	/**
	 * Each call appends another Region to the round's sprites.
	 */
	public void setRoundBounds(float width, float height, float gap, float speed){
		this.currentRound.width = width;
		this.currentRound.height = height;		
		this.currentRound.gap = gap;
		this.currentRound.speed = speed;
		
		Region sprite = new Region(width, height, gap, speed);
		this.currentRound.sprites.add(sprite);
	}

	
	/**
	 * Prefs are reread on every call until the stored flag is true. The fallback height is
	 * AppUtils.gameMode minus 140 density units and the start dimension.
	 */
	public synchronized void loadFrameSize(){
		if(!frameSizeSet){
			SharedPreferences prefs = context.getSharedPreferences("FrameSize", Context.MODE_PRIVATE);	
			frameSizeSet = prefs.getBoolean("FRAME_SIZE_SET_3", false);		
			frameWidth = prefs.getInt("FrameWidth_3", AppUtils.gameScore);
			float startHeight = resources.getDimension(R.dimen.gameScreenStartTestHeight);
			float reservedHeight = AppUtils.density * 140 + startHeight;
			this.frameHeight = prefs.getInt("FrameHeight_3", AppUtils.gameMode - (int) reservedHeight);
			
			//Tablet Calculation
			if(context.getString(R.string.deviceType).equalsIgnoreCase("tablet")){
				this.tablet = true;
			}			
		}
	}
	
	
	
	public int frameWidth = 0; 
	public int frameHeight = 0;
	public boolean frameSizeSet = false;
	
	public boolean isRoundReady(){
		return this.roundReady;		
	}

	@Override
	public int describeContents() {
		return 0;
	}	
	
	
	/**
	 * scaleFactor up to 6 gives 0, up to 7 gives 0.2, up to 8 gives 0.25, and above that 0.3.
	 */
	public float getSpeedFactor(){
		float BAD_FACTOR = 0.0f; 
		float MEDIUM_FACTOR = 0.2f; 
		float MEDIUM_PLUS_FACTOR = 0.25f;
		float HIGH_FACTOR = 0.3f;
		
		float scaleFactor = AppUtils.scaleFactor;
		float factor = HIGH_FACTOR;
		if(scaleFactor <= 6){
			factor = BAD_FACTOR;
		}else if(scaleFactor <= 7){
			factor = MEDIUM_FACTOR;
		}else if(scaleFactor <= 8){
			factor = MEDIUM_PLUS_FACTOR;
		}
		return factor;
	}
	
	
	/**
	 * totalScore, gameMode, roundReady and the frame size are left as they are.
	 */
	public void reset(){		
		this.columns = (Settings2.debugMode == true) ? 12 : 1;		
		this.lastIndex = -1;		
		this.gridSize = 3;		
		this.paused = false;		
		this.startTime = 0;
	}

	/**
	 * Order must match the Parcel constructor.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(this.lastIndex);
		dest.writeFloat(this.startTime);
		dest.writeInt(this.totalScore);
		dest.writeInt(this.columns);
		dest.writeInt(this.gridSize);
		boolean[] ready = new boolean[]{this.roundReady};
		dest.writeBooleanArray(ready);
		dest.writeInt(this.gameMode);
	}
	
	public static final Parcelable.Creator<GameBoard> CREATOR = new GameEngineCreator();
}
