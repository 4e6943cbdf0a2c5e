/*
 * Runs one platform tile of a tiled map as a scene2d actor; an integer type code given to the
 * constructor picks its texture, bounds and behaviour. Each frame act runs queued Actions, then
 * update applies the reaction for that type (sinking, falling, spring launch, ghost fade or
 * breaking) and then moves the platform along an optional path set through setParam or setPoints.
 * Other code reports the hero through setHeroStanding, which sets isActived for update to consume.
 * moveBy then carries the hero along on the next move after each report of standing. Position
 * lives in posx/posy, which the overridden getX/getY return, so drawing and collision bounds never
 * read the Actor's own coordinates.
 */
package com.zenlatec.myworld2;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.game.theflash.MyUtils;

import java.util.ArrayList;

public class PlatformActor extends Image{

	 /**
	  * Offset and size of the standing area: x/y shift where the region is drawn, and width/height
	  * give the extent used by getRight, getTop and the debug outline.
	  */
	 Rectangle  internal_bound=new Rectangle();
	 /**
	  * Same size as internal_bound, but its x/y are set to posx/posy after every move; this
	  * rectangle is passed to the viewport test.
	  */
	 Rectangle collision_bound=new Rectangle();
	 
	 boolean isInScreen=false;
	 /**
	  * move_speed caps the pixels covered along the path per update; dispear_time adds up seconds
	  * after a breaking platform is activated.
	  */
	 float speedX,speedY,move_speed=2.7f,dispear_time;
	 
	 /**
	  * Absolute path points; point_index is the index of next_point in this list, and when isLoop
	  * is set the last point equals the first.
	  */
	 ArrayList<Vector2> movePoints;
	 boolean isLoop=false;
	 boolean isHeroStanding = false;
	 int point_index;
	 Vector2 next_point;

	 enum ORIENTATION{
		 MINUS,PLUS
	 };
	 ORIENTATION orientation=ORIENTATION.PLUS;
	 
	 boolean renderShaper=false;
	 /**
	  * Seconds: how long a breaking platform lasts after activation, and the delays before the
	  * purple platform fades out and back in.
	  */
	 final int BROKEN_TIME=1,DISPEAR_TIME=3,WAIT_TIME=5;
	 /**
	  * Set by setHeroStanding. Blue and fall types clear it after one step, so they keep sinking
	  * only while reports arrive. Breaking and ghost types keep it set until their sequence ends.
	  */
	 boolean isActived = false;
	 boolean isHidding = false;
	 boolean isLaunch = false;
	 final float DROP_DOWN_STEP = 6.75f;
	 /**
	  * Greatest distance below START_Y that blue and fall platforms may sink; blue reads it from
	  * setParam, in tiles.
	  */
	 float max_fall_distance=1080;
	 boolean canStand=true; 		//角色能否站在缺
	 /**
	  * Frames counted since a spring launch began; zero means idle, and setHeroStanding only
	  * starts a launch then.
	  */
	 int launch_time=0;
	 int widthRate=1;
	 
	TiledMapActor mTiledMapActor;
	 int mType;
	 float posx,posy;			//自身坐标
	 float START_Y;
	 TextureRegion region,region2;
	 
	 static final int 	platform_normal = 139,
			 			platform_bridge = 96,
					   platform_broken = 136,
					   platform_cloud = 10002,
					   platform_pink = 10003,
					   platform_blue = 137,
					   platform_fall = 140,
  					   platform_ghost = 138,
					   platform_purple = 1004,
					   platform_spring = 81;
	 public PlatformActor(TiledMapActor tiledMapActor,int type,int x,int y,TextureRegion region)
	 {
		 mTiledMapActor=tiledMapActor;
		 mType=type;
		 // Tile coordinates become pixels; START_Y keeps the starting height that blue and fall
		 // platforms measure their sinking from.
		 posx=x*Settings.tile_size;
		 START_Y = posy=y*Settings.tile_size;

		 switch (type) {

		 	case platform_blue:
				 this.region=new TextureRegion(Assets.platform_blue);
				 internal_bound.set(0,0,162,42);
				 collision_bound.set(0,0,162,42);
				 break;

		 	case platform_purple:
		 		this.region=new TextureRegion(Assets.platform_purpel);
				 
				 internal_bound.set(0,0,54,54);
				 collision_bound.set(0,0,54,54);
				 // Repeats forever on a 10-second cycle: after 3 s it fades out over 1 s and stops
				 // supporting, then after 5 s more it fades in over 1 s and supports again.
				 addAction(Actions.forever(Actions.sequence(Actions.delay(DISPEAR_TIME, Actions.fadeOut(1)),
						 								    new Action() {
									 								    	@Override
									 								    	public boolean act(float delta)
									 								    	{
									 								    		canStand=false;
									 								    		return true;
									 								    	}
									 								        },
						 								    Actions.delay(WAIT_TIME, Actions.fadeIn(1)),
						 								    new Action() {
										 								@Override
										 								public boolean act(float delta)
										 								{
										 									canStand=true;
										 									return true;
										 								}
												 		})));
				 break;
				 
			case platform_broken:
				 this.region=new TextureRegion(Assets.platform_broken0);
				 region2=new TextureRegion(Assets.platform_broken1);
				 
				 internal_bound.set(0,0,160,42);
				 collision_bound.set(0,0,160,42);
				 break;
				 
			case platform_cloud:
				 this.region=new TextureRegion(Assets.clond);
				 
				 internal_bound.set(0,15,54,24);
				 // The region is drawn internal_bound.y below posy, so raising posy by twice that
				 // offset (30) puts the texture 15 pixels above the tile row, which START_Y still
				 // holds.
				 posy+=internal_bound.y*2;
				 collision_bound.set(0,15,54,24);
				 break;
				 
			case platform_pink:
				 this.region=new TextureRegion(Assets.platform_pink);
				 
				 internal_bound.set(0,0,160,34);
				 collision_bound.set(0,0,160,34);
				 break;
				 
			case platform_bridge:
				 // Here region is the constructor parameter, which shadows the field.
				 this.region=new TextureRegion(region);
				 
				 internal_bound.set(0,0,Settings.tile_size,Settings.tile_size);
				 collision_bound.set(0,0,Settings.tile_size,Settings.tile_size);
				 break;
				 
			case platform_spring:
				 this.region=new TextureRegion(Assets.spring[0]);
				 
				 internal_bound.set(0,0,54,37);
				 collision_bound.set(0,0,54,37);
				 break;
				 
			case platform_ghost:
				 this.region=new TextureRegion(Assets.platform_purpel);
				 
				 internal_bound.set(0,0,162,42);
				 collision_bound.set(0,0,162,42);
				 // Pivot at the left edge, halfway up, so the shake in update rocks the platform
				 // about its left end.
				 setOrigin(0,this.region.getRegionHeight()/2);
				 break;
				 
			case platform_fall:
				 this.region=new TextureRegion(Assets.platform_red);
				 
				 internal_bound.set(0,0,162,42);
				 collision_bound.set(0,0,162,42);
				 break;
				 
			case platform_normal:
				 this.region=new TextureRegion(Assets.platform_normal);
				 internal_bound.set(0,0,162,42);
				 collision_bound.set(0,0,162,42);
				 break;
			
		 }
		 
		 collision_bound.x=getX();
		 collision_bound.y=getY();
	 }
	 
	 public void setWidthRate(int rate) 				//设置长度
	 {
		 widthRate=rate;
		 // Example: rate 3 gives both bounds a width of three tiles; heights are unchanged.
		 internal_bound.setWidth(rate*Settings.tile_size);
		 collision_bound.setWidth(rate*Settings.tile_size);
	 }
	 
	 public void setParam(String param) 
	 {
		 switch (mType) 
		 {
		 	case platform_blue:
		 		max_fall_distance=Integer.parseInt(param)*Settings.tile_size;
		 		break;
	 		case platform_normal:
				 ArrayList<Vector2> points=new ArrayList<Vector2>();
				 float x=posx,y=posy;
				 // Expects entries like (2,1);(-2,-1). Each is a tile offset from the previous
				 // point, its first and last characters are stripped, and entries of four
				 // characters or fewer after trimming are skipped.
				 String[]  strs=param.split(";");
				 points.add(new Vector2(x, y));
				 for(int i=0;i<strs.length;i++)
				 {
					 if(strs[i].trim().length()>4)
					 {
						 String info=strs[i].substring(1, strs[i].length()-1);
						 int offx=Integer.parseInt(info.substring(0,info.indexOf(",")));
						 int offy=Integer.parseInt(info.substring(info.indexOf(",")+1,info.length()));
						 
						 x+=offx*Settings.tile_size;
						 // y is subtracted, so a positive offset moves down: with tile size T the
						 // example above gives (posx+2T, posy-T) and then (posx, posy) again.
						 y-=offy*Settings.tile_size;
						 points.add(new Vector2(x,y));
					 }
				 }
				 
				 // A path whose offsets sum to zero ends on its start and runs as a loop; isLoop
				 // must be set before setPoints because getIndex branches on it.
				 if(x==posx&&y==posy)
					 isLoop=true;
				 setPoints(points);
				 break;
		} 
	 }
	 
	 public void setHeroStanding(boolean isStanding)
	 {
		 isHeroStanding=isStanding;
		 // isActived is set whichever value is passed, so a report of not standing also starts the
		 // type's reaction.
		 isActived=true;
		 if(launch_time==0)
			isLaunch=true;
	 }

	 public void setPoints(float[] points)
     {
         // Needs an even count of at least four values, that is two or more x,y pairs, given as
         // pixel offsets from the current position rather than tiles.
         if(points.length<4||points.length%2!=0)
         {
             throw new IllegalArgumentException("points must contain at least 3 points.");
         }

         ArrayList<Vector2>  list = new ArrayList<Vector2>();
         for (int i = 0; i < points.length/2; i++)
         {
             list.add(new Vector2(posx+points[2*i], posy + points[2*i + 1]));
         }
         setPoints(list);
     }
	 
	 public void setPoints(ArrayList<Vector2> points)
     {
         movePoints = points;
         // The platform heads first for the end point of the first segment whose box holds the
         // current position; that position must lie in some segment box, or getIndex gives -1 and
         // get throws.
         point_index = getIndex();
         next_point = movePoints.get(point_index);
     }

     @Override
     public void moveBy(float x, float y)
     {
    	 // A spring changes shape, not place: y grows or shrinks both bound heights and x is
    	 // ignored.
    	 if(mType==platform_spring)
    	 {
    		 collision_bound.height+=y;
    		 internal_bound.height+=y;
    	 }
    	 else
    	 {
    		 
	         posx += x;
	         posy += y;
    	 }
         
         collision_bound.x=getX();
         collision_bound.y=getY();

         // The flag is cleared after carrying the hero, so only the first move after each
         // setHeroStanding(true) moves the hero, even when update calls moveBy twice in one frame.
         if(isHeroStanding)
         {
        	mTiledMapActor.getHero().moveBy(x, y);
        	isHeroStanding = false;
         }
     }
     
     @Override
	public void draw(Batch batch, float parentAlpha) 
	 {
		// Image.draw sets the batch colour from the actor colour and parentAlpha, which is how the
		// fade and alpha actions reach the regions drawn below.
		super.draw(batch, parentAlpha);
		
		// Drawn at unit scale and turned by the actor's rotation about its origin; the ghost shake
		// relies on this.
		batch.draw(region,posx-internal_bound.x,posy-internal_bound.y,getOriginX(),getOriginY(),region.getRegionWidth(),region.getRegionHeight(),1,1,getRotation());
		
		if(region2!=null)
			batch.draw(region2,posx-internal_bound.x,posy-internal_bound.y);
		if(renderShaper)
		{
			// The sprite batch is ended before the shape renderer begins and restarted after it,
			// as the two cannot draw at the same time.
			batch.end();
		
			MarioUtil.renderer.setProjectionMatrix(mTiledMapActor.getCamera().combined);
			MarioUtil.renderer.begin(ShapeRenderer.ShapeType.Line);
			MarioUtil.renderer.rect(getX(),getY(),internal_bound.width,internal_bound.height);
			
			MarioUtil.renderer.end();
			
			batch.begin();
		}
	}
	
	 public void act(float delta)
     {
		 // Actions run first, so flags they change, such as canStand or isActived, are seen by
		 // update in the same frame.
		 super.act(delta); 
         update(delta);
     }
     
     public void update(float delta) 
     {
    	 switch (mType) 
         {
             case platform_blue:
            	 if(isActived)
            	 {
            		 // Sinks 6.75 per activated frame while it is less than max_fall_distance
            		 // below START_Y, so it can overshoot by up to one step.
            		 if((START_Y-posy)<max_fall_distance)
            		        moveBy(0,-DROP_DOWN_STEP);
            		 isActived=false;
            	 }
            	 else
            	 {
            		 // Without activation it rises at most 2.25 per frame: from 10 below START_Y
            		 // it takes four steps of 2.25 and then one of 1.
            		 if(posy<START_Y)
            		 {
            			 float v=START_Y-posy;
            			 moveBy(0,v>2.25f?2.25f:v);
            		 }
            	 }
            	 break;
            	 
           case platform_spring:
           	 if(isLaunch)
            	 {
           		launch_time++;
           		
           		// The frame index is launch_time/5: frames 1–4 show spring[0], 5–9 spring[1],
           		// 10–14 spring[2] and 15 spring[3], which stays shown after the launch ends.
           		region = new TextureRegion(Assets.spring[launch_time/5]);
           		
           		if(launch_time<=5)
           		{
           			if(launch_time==5)
           			{
           				if(isHeroStanding)
           					mTiledMapActor.getHero().springUp();

           				// The hero is sprung up, then the spring grows 27 taller; frames 10 and 15
           				// take back 16 and 11, so the height returns to where it started.
           				moveBy(0,27);
           			}
           		}
           		else if(launch_time<=15)
           		{
           			if(launch_time==10)
           				moveBy(0,-16);
           			else if(launch_time==15)
           			{
           				moveBy(0,-11);
           				launch_time=0;
           				isLaunch=false;
           			}
           		}
            	 }
           	 break;
           	 
           case platform_ghost:
        	   if(isActived)
            	 {
        		   		// isHidding keeps the sequence from being queued again while isActived
        		   		// stays set during it.
        		   		if(!isHidding)
        		   		{
        		   			isHidding=true;
            		 
	            		 	// Sequence: wait 0.2 s, then four 0.12 s shakes while fading to half
	            		 	// alpha over 0.48 s, fade out over 0.4 s, stop supporting, wait 1 s,
	            		 	// fade in over 0.5 s and reset all three flags, about 2.6 s in all.
	            		 	addAction(Actions.sequence(Actions.delay(0.2f),
										           	    	Actions.parallel(Actions.sequence(Actions.repeat(4,Actions.sequence(
										           	    												        Actions.rotateBy(-5, 0.03f),
						 																						Actions.rotateBy(5*2, 0.06f),
					 																						    Actions.rotateBy(-5, 0.03f)))),
													           							 Actions.alpha(0.5f,0.48f)),
										           							  Actions.alpha(0,0.4f),
										           							  new Action()
										           							  {
										           								  	@Override
										           								  	public boolean act(float delta)
										           								  	{
										           								  		canStand=false;
										           								  		return true;
										           								  	}
									           								  },
										           							  Actions.delay(1f, Actions.alpha(1f,0.5f)),
										           							  new Action()
										           							  {
										           								  	@Override
										           								  	public boolean act(float delta)
										           								  	{
										           								  		isActived=false;
										           								  		isHidding=false;
										           								  		canStand=true;
										           								  		
										           								  		return true;
										           								  	}
										           							  }));
        		   		}
            	 }
        	   break;
        	   
           case platform_fall:
        	   if(isActived)
        	   {
        		   // The last step is clamped so the platform stops exactly max_fall_distance
        		   // below START_Y: with 1080 and 1078 already fallen it moves -2, not -6.75. It
        		   // never rises back.
        		   if(START_Y-getY()+DROP_DOWN_STEP<=max_fall_distance)
        		        moveBy(0,-DROP_DOWN_STEP);
        		   else
        			    moveBy(0,START_Y-getY()-max_fall_distance);
        		   isActived=false;
        	   }
        	   break;
        	   
           case platform_broken:
        	   if(isActived)
              	 {
        		   // Nothing clears isActived for this type, so once touched the timer keeps
        		   // running and broken follows after one second.
        		   dispear_time+=delta;
        		   
        		   if(dispear_time>=BROKEN_TIME)
        			   broken();
              	 }
        	   break;
         }
		 
		 checkInScreen();
    	 
    	 if(movePoints==null||movePoints.size()==0)
    		 return;
    		
    	 // Exact equality is reached because the last step on a segment is capped at the distance
    	 // left.
    	 if(MyUtils.getDistance(posx, posy, next_point.x, next_point.y)==0)
    	 {
    		 if(isLoop)
    		 {
    			 if(++point_index>movePoints.size()-1)
    				 point_index=1;
    		 }
    		 else
    		 {
	             // Back and forth: with three points the index runs 0,1,2,1,0,1; going past either
	             // end steps back by two and flips orientation.
	             if (orientation==ORIENTATION.PLUS)
	             {
					if (++point_index > movePoints.size() - 1)
					{
		                point_index -= 2;
		                orientation=ORIENTATION.MINUS;
		            }
				}
	             else
	             {
		            point_index--;
		            if (point_index < 0)
		            {
		               point_index += 2;
		               orientation=ORIENTATION.PLUS;
		            }
		         }
    		 }
        	 
             next_point=movePoints.get( point_index);
    	 }
         
         float distance = MyUtils.getDistance(posx, posy, next_point.x, next_point.y);
         // angle is measured from the vertical, so cos gives the y share and sin the x share; sin
         // of an acos is never negative, so x gets its sign from the comparison.
         float angle = (float) Math.acos((next_point.y - posy) /distance);
         
         // Example: a point 10 pixels to the right is reached by steps of 2.7, 2.7, 2.7 and 1.9.
         float speed = distance > move_speed ? move_speed : distance;
         speedX =(float) (speed * (posx < next_point.x ? 1 : -1) * Math.sin(angle));
         speedY =(float) (speed * Math.cos(angle));
         moveBy(speedX,speedY);
	 }
     
     
     public void checkInScreen()
	{
    	 isInScreen=mTiledMapActor.isInViewPort(collision_bound);
	}

     public void checkHeroOn()
     {
    	 Hero.STATE heroState=mTiledMapActor.getHero().state;
    	 
    	 // Any hero state other than idle or running left or right clears the flag, so a later
    	 // moveBy won't carry the hero.
    	 if(isHeroStanding&&(heroState!=Hero.STATE.IDLE_LEFT&&heroState!=Hero.STATE.IDLE_RIGHT&&
    			             heroState!=Hero.STATE.RUN_LEFT&&heroState!=Hero.STATE.RUN_RIGHT))
			 isHeroStanding=false;
     }
     
     public void broken()
     {
		Image image0 = new Image(Assets.platform_broken0);
		Image image1 = new Image(Assets.platform_broken1);
		
		image0.setPosition(posx, posy);
		image1.setPosition(posx, posy);

		// The pieces are added before remove(), since after it getParent no longer returns the
		// group.
		getParent().addActor(image0);
		getParent().addActor(image1);

		remove();
		
	    // image0 pivots 10 pixels from its left edge and image1 10 from its right; mirrored turns
	    // swing the halves apart by a net 90 degrees each, and after one second they fade and
	    // remove themselves.
	    image0.setOrigin(10,16);
	    image1.setOrigin(image1.getWidth()-10f,16);

	    image0.addAction(Actions.sequence(Actions.alpha(0.5f),
		    								  Actions.rotateBy(-115, 0.6f,Interpolation.sine),
		    								  Actions.rotateBy(45, 0.20f,Interpolation.sine),
		    									Actions.rotateBy(-20, 0.1f,Interpolation.sine),
		    								  Actions.alpha(0, 0.1f),
		    								  Actions.removeActor()));
	    
	    image1.addAction(Actions.sequence(Actions.alpha(0.5f),
	    								  Actions.rotateBy(115, 0.6f,Interpolation.sine),
	    								  Actions.rotateBy(-45, 0.20f,Interpolation.sine),
	    								  Actions.rotateBy(20, 0.1f,Interpolation.sine),
	    								  Actions.alpha(0, 0.1f),
	    								  Actions.removeActor()));
     }

      /**
       * Returns the end-point index of the first segment whose axis-aligned box holds the current
       * position, or -1 if none: points (0,0),(100,0) with the platform at (0,0) give 1. Loops
       * also test the segment from the last point back to the first.
       */
      public int getIndex()
      {
          Vector2 v=new Vector2(posx, posy);

          int i;
          if (!isLoop)
          {
              for (i = 0; i < movePoints.size()-1; i++)
              {
                  if (inRange(movePoints.get(i), movePoints.get(i + 1), v))
                      return i + 1;
              }
          }
          else
          {
              for (i = 0; i < movePoints.size(); i++)
              {
                  if (inRange(movePoints.get(i), movePoints.get(( i + 1 )% movePoints.size()), v))
                      return (i+1)%movePoints.size();
              }
          }
          return -1;
      }

     public boolean inRange(Vector2 v1,Vector2 v2,Vector2 point)
     {
    	 // True when the point lies inside the box spanned by the two ends, not only on the line
    	 // between them.
    	 return inRange(v1.x,v2.x,point.x)&&inRange(v1.y,v2.y,point.y);
     }
     
     public boolean inRange(float v1,float v2,float point)
     {
         // Inclusive in either order: 5 is in range for (0,10) and for (10,0).
         return ((point >= v1 && point <= v2)||
                 (point <= v1 && point >= v2));
     }
     
     public float getX()
     {
     	return posx;
     }

     public float getY()
     {
     	return posy;
     }

     public float getRight()
     {
     	return getX()+internal_bound.width;
     }

     public float getTop()
     {
     	// For a spring this follows the height changes made in moveBy.
     	return getY()+internal_bound.height;
     }

     public float getCenterX()
     {
     	return getX()+internal_bound.width/2;
     }

     public float getCenterY()
     {
     	return getY()+internal_bound.height/2;
     }
    
    public static boolean isPlatform(int type)
    {
    	// True for each of the ten type codes declared above.
    	return type==platform_normal ||
                type==platform_blue ||
                type==platform_bridge ||
                type==platform_bridge ||
                type==platform_broken ||
                type==platform_cloud ||
                type==platform_spring ||
                type==platform_pink ||
                type==platform_purple ||
                type==platform_fall ||
                type==platform_ghost;
    }
  
   
}
