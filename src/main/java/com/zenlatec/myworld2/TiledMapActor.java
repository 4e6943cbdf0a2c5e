/*
 * Wraps a TMX tile map as a scene2d actor that draws the map around a prop group, answers
 * tile-based collision queries for slopes, solid blocks, one-way platforms and masks, and scrolls
 * the camera inside the map's bounds. Most queries walk the renderer's tileLayers list, while the
 * slope lookups read only the ground layer. Slope, block and platform lookups store a MyCell
 * wrapper in the myCells grid, indexed by tile column and row, and reuse it on later lookups.
 * Camera movement comes through moveBy, which eases vertical motion, keeps the camera centre 640
 * px from the left and right map edges and 360 px from the bottom and top, and shifts the
 * background by the distance actually moved. setPropGroup must be called before act or draw.
 */
package com.zenlatec.myworld2;

import com.badlogic.gdx.graphics.Camera;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.maps.MapLayer;
import com.badlogic.gdx.maps.tiled.TiledMap;
import com.badlogic.gdx.maps.tiled.TiledMapTile;
import com.badlogic.gdx.maps.tiled.TiledMapTileLayer;
import com.badlogic.gdx.maps.tiled.TiledMapTileLayer.Cell;
import com.badlogic.gdx.maps.tiled.TmxMapLoader;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.game.theflash.MyUtils;

import java.util.ArrayList;

public class TiledMapActor extends Actor {
    OrthographicCamera mCamera;
    TiledMap map;
    MyTiledMapRenderer mMapRenderer;
    Group mPropGroup;
    TiledMapTileLayer groundLayer, propsLayer;
    MapLayer objectLayer;
    /**
     * Lazily filled cache of MyCell wrappers indexed [column][row] and sized to the ground layer,
     * so every x and y written here must lie inside the ground layer's width and height.
     */
    MyCell[][] myCells;
    ArrayList<MoveActor> monsters = new ArrayList<>();

    public enum SLOP_TYPE {
        SLOP_30,
        SLOP45,
        SLOP_60,
        SLOP_120,
        SLOP_145,
        SLOP_150
    }

    private Hero mHero;
    Background mBackground;
    DripActor.DripPool dripPool;
    float speedY, deltaY;

    /**
     * Loads the map synchronously from mapPath; the map must hold tile layers named ground and
     * props, and the camera must be an OrthographicCamera, since all three are cast.
     */
    public TiledMapActor(String mapPath, Camera camera, Background background) {
        TmxMapLoader mapLoader = new TmxMapLoader();
        map = mapLoader.load(mapPath);

        groundLayer = (TiledMapTileLayer) map.getLayers().get("ground");
        propsLayer = (TiledMapTileLayer) map.getLayers().get("props");
        objectLayer = map.getLayers().get("objects");
        myCells = new MyCell[groundLayer.getWidth()][groundLayer.getHeight()];

        mMapRenderer = new MyTiledMapRenderer(map);
        mCamera = (OrthographicCamera) camera;
        mBackground = background;

        dripPool = new DripActor.DripPool(this);

    }

    public void setPropGroup(Group group) {
        mPropGroup = group;
    }

    public MyMapLayer getTriggerLayer() {
        return getLayerByName("triggerConfig");
    }

    /**
     * A null or empty name falls back to the layer called mask.
     */
    public MyMapLayer getMaskLayer(String maskName) {
        if (maskName == null || maskName.equals("")) {
            return getLayerByName("mask");
        } else {
            return getLayerByName(maskName);
        }
    }

    /**
     * Shows every layer whose name begins with mask, as matched by the renderer.
     */
    public void showMask() {
        ArrayList<MyMapLayer> masks = getLayerStartWithName("mask");
        for (int i = 0; i < masks.size(); i++) {
            masks.get(i).show();
        }
    }

    /**
     * Returns true as soon as any visible tile layer holds, at column atx and row aty, a tile
     * whose id passes any of the six MarioUtil checks below; empty cells are skipped.
     */
    public boolean hasBoxAt(int atx, int aty) {
        for (int i = 0; i < mMapRenderer.tileLayers.size(); i++) {
            if (mMapRenderer.tileLayers.get(i).getMapLayer().isVisible()) {
                TiledMapTileLayer layer = (TiledMapTileLayer) mMapRenderer.tileLayers.get(i).getMapLayer();
                Cell c = layer.getCell(atx, aty);
                if (!isNullCell(c)) {
                    int tileId = c.getTile().getId();
                    if (MarioUtil.isCubeRoadTile(tileId)
                            || MarioUtil.isSlopRoadTile(tileId)
                            || MarioUtil.isMoveBox(tileId)
                            || MarioUtil.isNormalBrickTile(tileId)
                            || MarioUtil.isSwitchTile(tileId)
                            || MarioUtil.isSinglePlatformTile(tileId)) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    public MyMapLayer getLayerByName(String name) {
        return mMapRenderer.getLayerByName(name);
    }

    public ArrayList<MyMapLayer> getLayerStartWithName(String name) {
        return mMapRenderer.getLayerStartWithName(name);
    }

    public void setHero(Hero hero) {
        mHero = hero;
    }

    public Hero getHero() {
        return mHero;
    }

    /**
     * Tile size in pixels, read from the map properties, which TmxMapLoader stores as Integer.
     */
    public int getTileWidth() {
        return (Integer) map.getProperties().get("tilewidth");
    }

    public int getTileHeight() {
        return (Integer) map.getProperties().get("tileheight");
    }

    /**
     * Map size in pixels: the width property counts tiles, so 100 tiles of 32 px give 3200.
     */
    public int getMapWidth() {
        return (Integer) map.getProperties().get("width") * getTileWidth();
    }

    public int getMapHeight() {
        return (Integer) map.getProperties().get("height") * getTileHeight();
    }

    /**
     * Advances this actor's own actions, such as the pan from changeDirection, then the renderer's
     * animations and the prop group; mPropGroup must already be set.
     */
    @Override
    public void act(float dt) {
        super.act(dt);
        mMapRenderer.act(dt);
        mPropGroup.act(dt);
    }

    /**
     * The stage batch is ended before each renderer pass and begun again after it, so the two
     * never draw at once; props land above the background layers and below the rest, and the batch
     * is left begun on return as the stage expects.
     */
    @Override
    public void draw(Batch batch, float parentAlpha) {
        batch.end();
        // Updating the camera first makes setView use the position moveBy or focusHeroPos last
        // set.
        mCamera.update();
        mMapRenderer.setView(mCamera);
        mMapRenderer.renderBackground();
        batch.begin();
        mPropGroup.draw(batch, parentAlpha);
        batch.end();
        mMapRenderer.renderOthers();
        batch.begin();
    }

    public OrthographicCamera getCamera() {
        return mCamera;
    }

    /**
     * Overrides Actor's position so x and y report the camera centre; the edge helpers below
     * derive the view bounds from it, 640 px either side and 360 px above and below.
     */
    public float getX() {
        return mCamera.position.x;
    }

    public float getY() {
        return mCamera.position.y;
    }

    public float getCameraLX() {
        return getX() - 640;
    }

    public float getCameraRX() {
        return getX() + 640;
    }

    public float getCameraBY() {
        return getY() - 360;
    }

    public float getCameraTY() {
        return getY() + 360;
    }

    /**
     * Pans the camera horizontally by dx over duration with ease-out: scene2d's moveBy action
     * calls this actor's overridden moveBy in slices, and clearing first drops any pan still
     * running so two never add up.
     */
    public void changeDirection(float dx, float duration) {
        clearActions();
        addAction(Actions.moveBy(dx, 0, duration, Interpolation.pow2Out));
    }

    /**
     * Area counted as on screen by isInViewPort; it is larger than the 1280 by 720 span the camera
     * clamps use, and only moveBy and focusHeroPos recentre it, so it sits at the map origin until
     * one of them runs.
     */
    Rectangle mVisibleRec = new Rectangle(0, 0, 1536, 1080);

    /**
     * Collects into result the cached MyCell of every solid tile overlapping rect in any visible
     * tile layer; result is cleared first, and one position can be added more than once when
     * several layers hold a matching tile there.
     */
    public void getCollisionCells(ArrayList<MyCell> result, Rectangle rect) {
        result.clear();

        // Both bounds are inclusive: with 32 px tiles, a rect from x 40 to 96 covers columns 1 to
        // 3, because an edge lying exactly on a tile boundary takes in the next tile too. Rows run
        // top to bottom.
        for (int x = (int) (rect.x / Settings.tile_size); x <= (int) ((rect.x + rect.width) / Settings.tile_size); x++) {
            for (int y = (int) ((rect.y + rect.height) / Settings.tile_size); y >= (int) (rect.y / Settings.tile_size); y--) {
                for (int i = 0; i < mMapRenderer.tileLayers.size(); i++) {
                    TiledMapTileLayer layer = (TiledMapTileLayer) mMapRenderer.tileLayers.get(i).getMapLayer();
                    if (mMapRenderer.tileLayers.get(i).isVisible()) {
                        Cell cell = layer.getCell(x, y);
                        if (cell != null && cell.getTile() != null && isCollisionCubeTile(cell.getTile().getId())) {
                            addToMycells(cell, x, y);
                            result.add(myCells[x][y]);
                        }
                    }
                }
            }
        }
    }

    /**
     * True when any tile of a layer the renderer marks as a mask overlaps heroRect, whether or not
     * that layer is visible.
     */
    public boolean isCollisionMask(Rectangle heroRect) {
        for (int x = (int) (heroRect.x / Settings.tile_size); x <= (int) ((heroRect.x + heroRect.width) / Settings.tile_size); x++) {
            for (int y = (int) ((heroRect.y + heroRect.height) / Settings.tile_size); y >= (int) (heroRect.y / Settings.tile_size); y--) {
                for (int i = 0; i < mMapRenderer.tileLayers.size(); i++) {
                    TiledMapTileLayer layer = (TiledMapTileLayer) mMapRenderer.tileLayers.get(i).getMapLayer();
                    if (mMapRenderer.tileLayers.get(i).isMask()) {
                        Cell cell = layer.getCell(x, y);
                        if (cell != null && cell.getTile() != null) {
                            return true;
                        }
                    }
                }
            }
        }

        return false;
    }

    // 单向平台
    public void getCollisionPlatform(ArrayList<MyCell> result, Rectangle heroRect) {
        // Works like getCollisionCells but for one-way platform tiles, and scans every tile layer
        // without checking visibility.
        result.clear();

        for (int x = (int) (heroRect.x / Settings.tile_size); x <= (int) ((heroRect.x + heroRect.width) / Settings.tile_size); x++) {
            for (int y = (int) ((heroRect.y + heroRect.height) / Settings.tile_size); y >= (int) (heroRect.y / Settings.tile_size); y--) {
                for (int i = 0; i < mMapRenderer.tileLayers.size(); i++) {
                    TiledMapTileLayer layer = (TiledMapTileLayer) mMapRenderer.tileLayers.get(i).getMapLayer();
                    Cell cell = layer.getCell(x, y);
                    if (cell != null && cell.getTile() != null && MarioUtil.isSinglePlatformTile(cell.getTile().getId())) {
                        addToMycells(cell, x, y);
                        result.add(myCells[x][y]);
                    }
                }
            }
        }
    }

    /**
     * Ids that block like solid blocks, including the MyCell.DISABLE_SWITCH id.
     */
    public boolean isCollisionCubeTile(int id) {
        return MarioUtil.isCubeRoadTile(id)
                || MarioUtil.isNormalBrickTile(id)
                || MarioUtil.isSwitchTile(id)
                || id == MyCell.DISABLE_SWITCH
                || MarioUtil.isMoveBox(id)
                || MarioUtil.isCubeSpikeTile(id)
                || MarioUtil.isQuesTile(id)
                ;
    }

    /**
     * Finds the bottom slope under the rect using the ground layer only: slopes with angle below
     * π/2 are accepted only under the right side, slopes above π/2 only under the left. Each
     * corner is tried on its own tile, then one row up and one column inward; a last probe looks
     * one row below the left corner. Returns null when none match.
     */
    public MyCell getCollisionSlopCells(Rectangle heroRect) {
        int rightx = (int) ((heroRect.x + heroRect.width) / Settings.tile_size);
        int leftx = (int) ((heroRect.x) / Settings.tile_size);
        int bottomy = (int) ((heroRect.y) / Settings.tile_size);

        // 优先判断调试右下角和左下角是否在底部斜坡的实体区域里
        Cell cellRight = groundLayer.getCell(rightx, bottomy);
        Cell cellLeft = groundLayer.getCell(leftx, bottomy);
        MyCell myCell = null;

        if (!isNullCell(cellRight)) {
            if (MyCell.isBottomSlop(cellRight.getTile().getId())) {
                myCell = addToMycells(cellRight, rightx, bottomy);
                // A slope under the right corner with angle π/2 or more is not returned here, and
                // the search moves on to the left corner.
                if (myCell.getAngle() < Math.PI / 2) {
                    return myCell;
                }
            } else {
                // upy differs from bottomy only when the bottom edge lies within 5 px under a row
                // boundary: with 32 px tiles, y = 60 gives bottomy 1 and upy 2, so the slope just
                // above is probed.
                int upy = (int) (heroRect.y + 5) / Settings.tile_size;
                // 判断是否踩到斜坡顶部的实体区域
                if (upy != bottomy) {
                    MyCell topSlop = getBottomSlopCell(rightx, upy);
                    if (topSlop != null && topSlop.getAngle() < Math.PI / 2) {
                        return topSlop;
                    }
                }
                // The column 5 px inside the right edge catches a slope the corner has just
                // passed; it is probed at upy and at the row below.
                int innerx = (int) (heroRect.x + heroRect.width - 5) / Settings.tile_size;
                if (innerx != rightx) {
                    MyCell topSlop = getBottomSlopCell(innerx, upy);
                    if (topSlop != null && topSlop.getAngle() < Math.PI / 2) {
                        return topSlop;
                    }
                    upy--;
                    MyCell belowSlop = getBottomSlopCell(innerx, upy);
                    if (belowSlop != null && belowSlop.getAngle() < Math.PI / 2) {
                        return belowSlop;
                    }
                }
            }
        } else {
            // With no tile under the right corner, only the row-up probe is tried.
            int upy = (int) (heroRect.y + 5) / Settings.tile_size;
            if (upy != bottomy) {
                MyCell topSlop = getBottomSlopCell(rightx, upy);
                if (topSlop != null && topSlop.getAngle() < Math.PI / 2) {
                    return topSlop;
                }
            }
        }

        if (!isNullCell(cellLeft)) {
            if (MyCell.isBottomSlop(cellLeft.getTile().getId())) {
                myCell = addToMycells(cellLeft, leftx, bottomy);
                if (myCell.getAngle() > Math.PI / 2) {
                    return myCell;
                }
            } else {
                int upy = (int) (heroRect.y + 5) / Settings.tile_size;
                // 判断是否踩到斜坡顶部的实体区域
                if (upy != bottomy) {
                    MyCell topSlop = getBottomSlopCell(leftx, upy);
                    if (topSlop != null && topSlop.getAngle() > Math.PI / 2) {
                        return topSlop;
                    }
                }
                // On the left the inner column is probed at bottomy and the row below it, not at
                // upy.
                int innerx = (int) (heroRect.x + 5) / Settings.tile_size;
                if (innerx != leftx) {
                    MyCell topSlop = getBottomSlopCell(innerx, bottomy);
                    if (topSlop != null && topSlop.getAngle() > Math.PI / 2) {
                        return topSlop;
                    }
                    MyCell belowSlop = getBottomSlopCell(innerx, bottomy - 1);
                    if (belowSlop != null && belowSlop.getAngle() > Math.PI / 2) {
                        return belowSlop;
                    }
                }
            }
        } else {
            int upy = (int) ((heroRect.y + 5) / Settings.tile_size);
            if (upy != bottomy) {
                MyCell topSlop = getBottomSlopCell(leftx, upy);
                if (topSlop != null && topSlop.getAngle() > Math.PI / 2) {
                    return topSlop;
                }
            }
        }

        // 判断左下角下方一格是否为底部斜坡
        bottomy--;
        // bottomy now names the row under the left corner.
        Cell cellBelow = groundLayer.getCell(leftx, bottomy);
        if (!isNullCell(cellBelow) && MyCell.isBottomSlop(cellBelow.getTile().getId())) {
            myCell = addToMycells(cellBelow, leftx, bottomy);
            if (myCell.getAngle() > Math.PI / 2) {
                return myCell;
            }
        }
        return null;
    }

    /**
     * Scans the ground layer along the rect's top row from left to right and returns the first
     * ceiling slope whose surface the top edge has crossed, or null.
     */
    public MyCell getCollisionTopSlopCells(Rectangle heroRect) {
        int rightx = (int) ((heroRect.x + heroRect.width) / Settings.tile_size);
        int leftx = (int) ((heroRect.x) / Settings.tile_size);
        int y = (int) (heroRect.y + heroRect.height) / Settings.tile_size;

        for (int x = leftx; x <= rightx; x++) {
            MyCell cell = getTopSlopCell(x, y);
            if (cell != null) {
                if (cell.getAngle() < Math.PI / 2) {
                    // For a slope below π/2 the top-right corner is tested: it hits when its
                    // height above the slope's base exceeds the horizontal gap times tan(angle);
                    // with angle π/4, ydiff 10 and xdiff 6, 10 > 6 counts as a hit.
                    double ydiff = heroRect.y + heroRect.height - cell.getY() - cell.getBaseHight();
                    double xdiff = cell.getRight() - heroRect.x - heroRect.width - cell.getBaseWidth();
                    if (ydiff > xdiff * Math.tan(cell.getAngle())) {
                        return cell;
                    }
                } else {
                    // Mirror case using the top-left corner and the supplement of the angle.
                    double ydiff = heroRect.y + heroRect.height - cell.getY() - cell.getBaseHight();
                    double xdiff = heroRect.x - cell.getX() - cell.getBaseWidth();
                    if (ydiff > xdiff * Math.tan(Math.PI - cell.getAngle())) {
                        return cell;
                    }
                }
            }
        }
        return null;
    }

    /**
     * Returns the cached wrapper for a ground-layer bottom slope at x, y, creating it on first
     * use, or null for an empty or non-slope cell.
     */
    private MyCell getBottomSlopCell(int x, int y) {
        Cell cell = groundLayer.getCell(x, y);
        if (!isNullCell(cell) && MyCell.isBottomSlop(cell.getTile().getId())) {
            addToMycells(cell, x, y);
            return myCells[x][y];
        }

        return null;
    }

    private MyCell getTopSlopCell(int x, int y) {
        Cell cell = groundLayer.getCell(x, y);
        if (cell != null && cell.getTile() != null && MyCell.isTopSlop(cell.getTile().getId())) {
            addToMycells(cell, x, y);
            return myCells[x][y];
        }

        return null;
    }

    /**
     * A new wrapper is made only when none exists or the stored one has no tile; otherwise the
     * existing wrapper is returned even when cell is a different Cell object.
     */
    public MyCell addToMycells(Cell cell, int x, int y) {
        if (myCells[x][y] == null || isNullCell(myCells[x][y].cell)) {
            myCells[x][y] = new MyCell(cell, x, y);
        }
        return myCells[x][y];
    }

    /**
     * Checks the leading-edge column (left edge when isLeft, else right edge) on the rect's bottom
     * row and the row above for a bottom slope in any visible layer.
     */
    public boolean frontIsSlopBottom(Rectangle rect, boolean isLeft) {
        int x = (int) (rect.x) / Settings.tile_size;
        if (!isLeft) {
            x = (int) ((rect.x + rect.width) / Settings.tile_size);
        }

        int y = (int) rect.y / Settings.tile_size;
        return isSlopTile(x, y)
                || isSlopTile(x, y + 1);
    }

    /**
     * True when no visible layer has any tile at the leading-edge column on the rect's bottom row.
     */
    public boolean frontIsNull(Rectangle rect, boolean isLeft) {
        int x = (int) (rect.x) / Settings.tile_size;
        if (!isLeft) {
            x = (int) ((rect.x + rect.width) / Settings.tile_size);
        }

        int y = (int) rect.y / Settings.tile_size;
        return isNullTile(x, y);
    }

    public boolean isNullCell(Cell cell) {
        return cell == null || cell.getTile() == null;
    }

    /**
     * A position whose tiles are all in hidden layers counts as empty.
     */
    public boolean isNullTile(int x, int y) {
        for (int i = 0; i < mMapRenderer.tileLayers.size(); i++) {
            TiledMapTileLayer layer = (TiledMapTileLayer) mMapRenderer.tileLayers.get(i).getMapLayer();
            if (mMapRenderer.tileLayers.get(i).isVisible()) {
                Cell cell = layer.getCell(x, y);
                if (cell != null && cell.getTile() != null) {
                    return false;
                }
            }
        }
        return true;
    }

    public boolean isSlopTile(int x, int y) {
        for (int i = 0; i < mMapRenderer.tileLayers.size(); i++) {
            TiledMapTileLayer layer = (TiledMapTileLayer) mMapRenderer.tileLayers.get(i).getMapLayer();
            if (mMapRenderer.tileLayers.get(i).isVisible()) {
                Cell cell = layer.getCell(x, y);
                if (cell != null && cell.getTile() != null && MyCell.isBottomSlop(cell.getTile().getId())) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Moves the camera instead of the actor. x applies at once; y is added to deltaY and the
     * camera moves a fifteenth of what was pending before the call: from rest, y = 30 gives no
     * vertical move, and the next call moves 2 and leaves 28.
     */
    @Override
    public void moveBy(float x, float y) {
        speedY = deltaY / 15;
        deltaY += y - speedY;

        // Snapping tiny remainders to zero stops the pending amount from shrinking forever.
        if (Math.abs(deltaY) < 0.0001) {
            deltaY = 0;
        }

        Vector2 moveDiff = new Vector2();

        // Leftward moves stop with the centre at 640 and rightward ones at map width minus 640;
        // moveDiff holds the distance actually travelled, so from 650 a move of -20 only goes -10.
        if (x <= 0) {
            if (getX() + x >= 640) {
                mCamera.position.x += x;
                moveDiff.x = x;
            } else {
                float diff = 640 - mCamera.position.x;
                mCamera.position.x = 640;
                moveDiff.x = diff;
            }
        } else {
            if (getX() + x <= getMapWidth() - 640) {
                mCamera.position.x += x;
                moveDiff.x = x;
            } else {
                float diff = getMapWidth() - 640 - mCamera.position.x;
                mCamera.position.x = getMapWidth() - 640;
                moveDiff.x = diff;
            }
        }

        // The same clamp vertically with 360, applied to the eased speedY rather than y.
        if (speedY <= 0) {
            if (getY() + speedY >= 360) {
                mCamera.position.y += speedY;
                moveDiff.y = speedY;
            } else {
                float diff = 360 - mCamera.position.y;
                mCamera.position.y = 360;
                moveDiff.y = diff;
            }
        } else {
            if (getY() + speedY <= getMapHeight() - 360) {
                mCamera.position.y += speedY;
                moveDiff.y = speedY;
            } else {
                float diff = getMapHeight() - 360 - mCamera.position.y;
                mCamera.position.y = getMapHeight() - 360;
                moveDiff.y = diff;
            }
        }

        // Recentres the visibility rect and shifts the background by the clamped distance so both
        // track the camera.
        mVisibleRec.setCenter(mCamera.position.x, mCamera.position.y);

        mBackground.translateBy(moveDiff.x, moveDiff.y);
    }

    /**
     * Jumps the camera straight to the hero, clamped to the same bounds as moveBy; any vertical
     * amount still pending in deltaY is left for later moveBy calls.
     */
    public void focusHeroPos() {
        float fromX = mCamera.position.x, fromY = mCamera.position.y;
        mCamera.position.x = mHero.posx;
        mCamera.position.y = mHero.posy;

        if (getX() < 640) {
            mCamera.position.x = 640;
        } else if (getX() > getMapWidth() - 640) {
            mCamera.position.x = getMapWidth() - 640;
        }

        if (getY() < 360) {
            mCamera.position.y = 360;
        } else if (getY() > getMapHeight() - 360) {
            mCamera.position.y = getMapHeight() - 360;
        }

        mVisibleRec.setCenter(mCamera.position.x, mCamera.position.y);
        // The background moves by the camera's jump, so it stays in step when a revival refocuses
        // from far along the level as well as at the start.
        mBackground.translateBy(mCamera.position.x - fromX, mCamera.position.y - fromY);
    }

    /**
     * Counts rect as visible when MyUtils.Intersect returns non-null for it and mVisibleRec.
     */
    public boolean isInViewPort(Rectangle rect) {
        return MyUtils.Intersect(mVisibleRec, rect) != null;
    }

    /**
     * Carries a wrapper to a new grid position and empties the old one, keeping it paired with a
     * tile that moved; both positions must lie inside the grid.
     */
    public void moveMycell(int fromx, int fromy, int tox, int toy) {
        myCells[tox][toy] = myCells[fromx][fromy];
        myCells[fromx][fromy] = null;
    }

    /**
     * Looks up a tile by global id across all the map's tilesets.
     */
    public TiledMapTile getTile(int id) {
        return map.getTileSets().getTile(id);
    }
}
