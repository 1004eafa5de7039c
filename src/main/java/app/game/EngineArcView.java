/*
 * Draws dashed half-circle outlines around each connector region of the engine's current round,
 * with a faint translucent stroke whose width comes from the engine. Each region's arc geometry is
 * worked out on its first draw, stored on the region with setArc, and reused on later draws.
 * Nothing is drawn until the round's last and previous coordinates are all nonzero.
 */
package app.game;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;
import android.view.ViewGroup;

import app.model.Region;
import app.geometry.Bounds;

public class EngineArcView extends View{

	public Paint paint;
	
	public GameBoard engine=null;
	
	public Context activity;
	
	/**
	 * The engine must be non-null, because its strokeSize sets the paint width; alpha 50 of 255
	 * keeps the dashes faint.
	 */
	public EngineArcView(Context context,GameBoard engine) {
		super(context);
		this.activity=context;
		this.engine=engine;
		this.paint = new Paint();
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(engine.strokeSize);
        paint.setARGB(50, 62, 62, 29);
	    setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
	}
	
    @Override
	public void onDraw(Canvas canvas){
	   // A coordinate of exactly zero counts as not yet set, so drawing waits until all four are
	   // nonzero.
	   if(engine.getCurrentRound()!=null && engine.currentRound.lastX!=0 && engine.currentRound.lastY!=0 && engine.currentRound.previousX!=0 && engine.currentRound.previousY!=0){
	      
		for(Region pd:engine.currentRound.getConnectors()){
	    	   
	    	 // Regions with any zero edge are skipped and get no cached arc.
	    	 if(pd.getLeft()!=0 && pd.getTop()!=0 && pd.getRight()!=0 && pd.getBottom()!=0){
	    		 
	    		 Bounds bounds=pd.arc; 
	     
		         // Geometry is computed only when the region has no cached Bounds, so the math
		         // below runs once per region.
		         if(bounds==null){
	    	       
		        	 float left=pd.getLeft();
			         
		        	 float top=pd.getTop();
		        	 
			         float right=pd.getRight();
			         
			         float bottom=pd.getBottom();
	                 
			         float w=right-left;
	                 
			         float cX=left+(w/2);
	                 
			         float h=bottom-top;
	                 
			         float cY=top+(h/2);
	                 
	                 bounds=new Bounds();
	                 
	                 float dia=(float)Math.sqrt(
	                		 
	                		 (Math.pow(w, 2))+(Math.pow(h, 2))
	                		 ); 
	                 
	                 // half of the diagonal is the radius of the arc circle
	                 bounds.radius=dia/2;
	                 
	                 // The square is centred on the region and its side is the diagonal, so the
	                 // circle passes through all four corners. For a region (0,0,60,80): w=60,
	                 // h=80, diagonal 100, radius 50, centre (30,40), rect (-20,-10,80,90).
	                 float l1=cX-(bounds.radius);
	                 
	                 float t1=cY-(bounds.radius);
	                 
	                 float r1=cX+(bounds.radius);
	                 
	                 float b1=cY+(bounds.radius);
	                        
	                 bounds.rect=new RectF();
	                 
	                 bounds.rect.set(l1, t1, r1, b1);
	                 
	                 // The arc starts at the direction from the centre to the bottom-right corner;
	                 // in the example that is atan2(40,30), about 53.13 degrees.
	                 bounds.startAngle=(float) Math.toDegrees(Math.atan2((bottom-cY), (right-cX)));
	                 
	                 // 1260/22 equals 180/(22/7), so this converts an arc length of one stroke
	                 // width into degrees. With radius 50 and stroke 5, the sweep is about 5.73
	                 // degrees, and each dash is roughly as long as the stroke is wide.
	                 bounds.sweep=((1260F/(22F*bounds.radius)))*(engine.getStrokeSize());
	                 
	                 // A 179 degree span gives just under a half circle.
	                 bounds.endAngle=bounds.startAngle+179F;
	                 
	                 pd.setArc(bounds);
	                 
		         }
	    	             
	    	     
	             // Dashes of sweep degrees are drawn with gaps of the same size, because each step
	             // moves by two sweeps.
	             for(float i=bounds.startAngle; i<bounds.endAngle; i+=(2*bounds.sweep)){
	        	  
	        	      canvas.drawArc(bounds.rect, i, bounds.sweep, false, paint);
	       		
	    	     }
	    	 } 
    	 }
    	  
	   }

  	super.onDraw(canvas);
      
}

}
