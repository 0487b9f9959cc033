/*
 * Holds one player's name, score and photo, and adds itself to the shared static friends list only
 * after its photo loads as a non-null bitmap. The constructor starts the load through
 * ImageManager, and the listener adds the object later, so the list fills only as loads finish.
 * openPlayerCard opens the profile comparison screen for the stored Player.
 */
package telrafen.game.letsroll;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;

import com.google.android.gms.common.images.ImageManager;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.Player;

import java.util.ArrayList;

public class Friend {
	public float x;
	public Player p;
	public Bitmap picture;
	public String name;
	public int score;
	Friend me;
	public static ArrayList<Friend> friends = new ArrayList<Friend>(); 
	
	public Friend(Player ap, String aname, long ascore, Uri photoUri, Context ctx) {
		p = ap;
		name = aname;
		// The long score is narrowed to int.
		score = (int)ascore;
		
		me = this;
		
		ImageManager manager = ImageManager.create(ctx);
		manager.loadImage(new ImageManager.OnImageLoadedListener() {

			@Override
			public void onImageLoaded(Uri uri, Drawable drawable, boolean isRequestedDrawable) {
				if (drawable != null){
					picture = ((BitmapDrawable)drawable).getBitmap();
					if (picture!=null)
						friends.add(me);
				}
			}
			
		}, photoUri);
		// Random horizontal position in [230, 730): Math.random() gives [0, 1), scaled by 500 and
		// shifted by 230.
		x=(float)(Math.random()*500)+230;
	}
	
	public void openPlayerCard(){
		Intent intent = Games.Players.getCompareProfileIntent(
				LetsRollActivity.lrAct.mGoogleApiClient, p);

		LetsRollActivity.lrAct.startActivityForResult(intent,1002);
		
	}

}
