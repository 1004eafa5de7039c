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
 * Parcelable board state. Only bestLevel, points, totalScore, level, lives, level5WithoutLife and
 * gameMode cross a Parcel. A board rebuilt from one has no context or resources, so layoutTiles
 * and loadFrameSize need the Context constructor.
 */
public class GameBoard implements Parcelable {

	public int level = (Settings2.debugMode == true) ? 12 : 1;
	public int bestLevel = -1;
	public float points = 0;
	public int lives = 3;
	public boolean lifeGained = false;
	public Context context;
	public int gameMode = 0;
	public boolean tablet = false;
	public boolean level5WithoutLife = false;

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
		this.bestLevel = in.readInt();
		this.points = in.readFloat();
		this.totalScore = in.readInt();
		this.level = in.readInt();
		this.lives = in.readInt();
		// The flag travels as a one-element array, so the length here must stay equal to the
		// written array.
		boolean[] ready = new boolean[1];
		in.readBooleanArray(ready);
		this.level5WithoutLife = ready[0];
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
	 * is added to both points and totalScore.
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

		this.points += bonus;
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
		public Round round;
		
		public TileReleaseRunnable(Round round){
			this.round = round;
		}
		
		@Override
		public void run() {
			if(this.round != null){
				this.round.clearTiles();
				this.round = null;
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

		public Round round = null;

		public PlaceTilesThread(Round round) {
			this.round = round;
		}

		@Override
		public void run() {
			layoutTiles(round);
			super.run();
		}
	}

	
	/**
	 * A tile needs a square of side 2*tileSize-1. Example: tileSize 50 gives 9801 px², so 480x800
	 * holds ceil(39.2) = 40. Tile and text sizes shrink by 15% and 10% per pass until that count
	 * reaches the round's level. Nothing shrinks when the frame area is not positive.
	 */
	public void layoutTiles(Round round) {
		
		round.setTileSize(resources.getDimension(R.dimen.bigImageSize));
		round.setTextSize(resources.getDimension(R.dimen.textSize));

		int width = this.frameWidth - getPaddingX();
		int height = this.frameHeight - getPaddingY();
		float availableSpace = width * height;

		int setCurrentCount = 0;
		int level = 0;				
		float levelSpace = (float)(2 * round.tileSize - 1);
		levelSpace = (float) Math.pow(levelSpace, 2);
		
		if(availableSpace > 0){
			level = (int) Math.ceil(availableSpace / levelSpace);	
			
			//Shrink the tiles until the level fits into the available space
			while(true) {
				
				++setCurrentCount;
				
				if(setCurrentCount > 1) {
					round.setTileSize(round.tileSize * 0.85f); 
					round.setTextSize(round.getTextSize() * 0.9f);
					levelSpace = (float)(2 * round.tileSize - 1);
					levelSpace = (float) Math.pow(levelSpace, 2);
					level = (int) Math.ceil(availableSpace / levelSpace);
				}
				
				if(round.getLevel() <= level) {
					break;
				}
			}
		}
		
		// Sequence modes (1, 3) take 0..level; other modes draw distinct values below level+7.
		// Either way there are level+1 values, and none when level exceeds 16.
		level = round.getLevel() + 1;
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
			round.tiles.add(t);
			round.sortedTiles.add(t);
		}
		

		// Two passes at the current size, then up to two more, each after a further shrink.
		for (int i = 0; i < 4; i++) {
			if (i < 2) {
				if (placeTiles(round)) {
					break;
				}
			} else {
				round.tileSize *= 0.85f;
				round.textSize *= 0.9f;
				if (placeTiles(round)) {
					break;
				}
			}
		}
	}

	/**
	 * Places square tiles of side (int)tileSize at random. The 900 ms budget is counted from the
	 * start of the pass, not per tile. Returns true only when every tile got bounds.
	 */
	public boolean placeTiles(Round round) {
		boolean ret = false;
		
		ArrayList<Tile> tiles =  round.tiles;
		
		
		round.timestamp = System.currentTimeMillis();
		int size = (int)round.tileSize;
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
			int boundWidth = this.frameWidth - size - padX;			
			loadFrameSize();
			int boundHeight = this.frameHeight - size - padY;		
			
			RectF intersect = null;
			
			while (true) {
				int posX = generator.nextInt(boundWidth) + (padX/2);
				int posY = generator.nextInt(boundHeight) + padY;
				intersect = new RectF(posX, posY,
						(posX + size), (posY + size));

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
					long delaySince = System.currentTimeMillis() - round.timestamp;
					if(delaySince > maxAttemptTime){
						round.placed = false;
						intersect = null;
						break;
					}					
				} else {
					break;
				}
			}

			if(intersect != null){
				t.bounds = intersect;
				t.left = (int) intersect.left;
				t.top = (int) intersect.top;	
			}else{
				return false;
			}	
		}

		round.placed = true;
		
		ret = round.placed;

		return ret;
	}
	
	
	/**
	 * On tablets this is a share of the frame width, e.g. 0.2 of 1000 gives 200; phones get 0.
	 */
	public int getPaddingX(){
		if(tablet){
			float paddingFactor = getPaddingFactor();		
			loadFrameSize();
			return (int)( paddingFactor * this.frameWidth); 
		}else
			return 0;
	}
	
	public int getPaddingY(){
		if(tablet){
			float paddingFactor = getPaddingFactor();		
			loadFrameSize();
			return (int)( paddingFactor * this.frameHeight); 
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
	 * Each call appends another Region to the round's connectors, from the tile centre x, y back
	 * to the previous one.
	 */
	public void addConnector(float x, float y, float previousX, float previousY){
		this.currentRound.lastX = x;
		this.currentRound.lastY = y;		
		this.currentRound.previousX = previousX;
		this.currentRound.previousY = previousY;
		
		Region connector = new Region(x, y, previousX, previousY);
		this.currentRound.connectors.add(connector);
	}

	
	/**
	 * Prefs are reread on every call until the stored flag is true. The fallback height is
	 * AppUtils.screenHeight minus 140 density units and the start dimension.
	 */
	public synchronized void loadFrameSize(){
		if(!frameSizeSet){
			SharedPreferences prefs = context.getSharedPreferences("FrameSize", Context.MODE_PRIVATE);	
			frameSizeSet = prefs.getBoolean("FRAME_SIZE_SET_3", false);		
			frameWidth = prefs.getInt("FrameWidth_3", AppUtils.screenWidth);
			float startHeight = resources.getDimension(R.dimen.gameScreenStartTestHeight);
			float reservedHeight = AppUtils.density * 140 + startHeight;
			this.frameHeight = prefs.getInt("FrameHeight_3", AppUtils.screenHeight - (int) reservedHeight);
			
			//Tablet Calculation
			if(context.getString(R.string.deviceType).equalsIgnoreCase("tablet")){
				this.tablet = true;
			}			
		}
	}
	
	
	
	public int frameWidth = 0; 
	public int frameHeight = 0;
	public boolean frameSizeSet = false;
	
	public boolean isLevel5WithoutLife(){
		return this.level5WithoutLife;		
	}

	@Override
	public int describeContents() {
		return 0;
	}	
	
	
	/**
	 * A screen diagonal up to 6 inches gives 0, up to 7 gives 0.2, up to 8 gives 0.25, and above
	 * that 0.3.
	 */
	public float getPaddingFactor(){
		float BAD_FACTOR = 0.0f; 
		float MEDIUM_FACTOR = 0.2f; 
		float MEDIUM_PLUS_FACTOR = 0.25f;
		float HIGH_FACTOR = 0.3f;
		
		float screenInches = AppUtils.screenInches;
		float factor = HIGH_FACTOR;
		if(screenInches <= 6){
			factor = BAD_FACTOR;
		}else if(screenInches <= 7){
			factor = MEDIUM_FACTOR;
		}else if(screenInches <= 8){
			factor = MEDIUM_PLUS_FACTOR;
		}
		return factor;
	}
	
	
	/**
	 * totalScore, gameMode, level5WithoutLife and the frame size are left as they are.
	 */
	public void reset(){		
		this.level = (Settings2.debugMode == true) ? 12 : 1;		
		this.bestLevel = -1;		
		this.lives = 3;		
		this.lifeGained = false;		
		this.points = 0;
	}

	/**
	 * Order must match the Parcel constructor.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(this.bestLevel);
		dest.writeFloat(this.points);
		dest.writeInt(this.totalScore);
		dest.writeInt(this.level);
		dest.writeInt(this.lives);
		boolean[] ready = new boolean[]{this.level5WithoutLife};
		dest.writeBooleanArray(ready);
		dest.writeInt(this.gameMode);
	}
	
	public static final Parcelable.Creator<GameBoard> CREATOR = new GameEngineCreator();
}
