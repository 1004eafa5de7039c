/*
 * Parcelable creator that rebuilds a GameBoard through its Parcel constructor and allocates
 * GameBoard arrays.
 */
package app.game;

import android.os.Parcel;
import android.os.Parcelable;

public final class GameEngineCreator implements Parcelable.Creator<GameBoard> {
	
	@Override
	public  GameBoard createFromParcel(Parcel in){
		
	    return new GameBoard(in);
	
	}
	
	@Override
	public GameBoard[] newArray(int size){
		
		return new GameBoard[size];
	
	}
}
