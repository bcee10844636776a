/*
 * Builds and draws the level terrain from a loaded physics scene: initBodys sorts each named body
 * into enemies, checkpoints, start and end markers, props or ground. Each ground body's chain
 * edges are linked into an ordered polyline, given solid polygon fixtures and turned into a filled
 * PolySpatial. The polylines in lines are shared by update, which tracks the segment under the
 * vehicle in currentLines, and by getMaxHeight and getHeight, which interpolate surface heights
 * from them. draw switches between the sprite batch and the polygon batch to layer trees, props,
 * ground, the finish, dirt and road surfaces, while dirt decorations are spawned and pooled as the
 * camera edges move.
 */
package com.jalnolia.stickman.objects;

import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.PolygonRegion;
import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.ChainShape;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.physics.box2d.PolygonShape;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.ArrayMap;
import com.badlogic.gdx.utils.ObjectMap;
import com.badlogic.gdx.utils.Pools;
import com.fphoenix.rube.Drawer;
import com.jalnolia.stickman.GameHandle;
import com.jalnolia.stickman.PolySpatial;
import com.jalnolia.stickman.asset.Asset;
import com.jalnolia.stickman.config.WorldConfig;
import com.jalnolia.stickman.objects.props.PropsHandle;
import com.jalnolia.utils.CameraUtil;
import com.jalnolia.utils.DeviceUtil;
import com.jalnolia.utils.MathUtil;
import com.jalnolia.utils.MyRandom;
import com.jalnolia.utils.Point;

import java.util.Comparator;
import java.util.Iterator;

/**
 * 场景类
 */
public class Scene extends GameObject {
	/**
	 * One filled polygon per ground body, rendered in order by drawGround.
	 */
	Array<PolySpatial> ground = new Array<PolySpatial>();
	Array<TextureRegion> dirtRegions = new Array<TextureRegion>();
	ArrayMap<Point, TextureRegion> trees = new ArrayMap<Point, TextureRegion>();
	/**
	 * Dirt decorations keyed by pooled Points in world coordinates; entries that leave the
	 * camera's horizontal range are removed and their Points freed in drawDirts.
	 */
	ArrayMap<Point, TextureRegion> dirts = new ArrayMap<Point, TextureRegion>();
	
	// 泥土出现间隔
	final float DIRT_OFFSET = 0.15f;
	TextureRegion groundRegioin, tempRegion = new TextureRegion();
	End end;
	Vector2 tmpVectorA = new Vector2();
	float originX, originY;
	/**
	 * A single ground segment; after createGround orders a chain, pointA is the end shared with
	 * the previous segment and pointB the end shared with the next.
	 */
	public static class Line {
		Point pointA, pointB;
		public Line(Point p1, Point p2) {
			pointA = p1;
			pointB = p2;
		}
	}
	
	/**
	 * Each entry is one ground body's connected segments in walk order; after initBodys the
	 * entries are sorted by the x of their first segment's start.
	 */
	Array<Array<Line>> lines = new Array<Array<Line>>();
	/**
	 * Per polyline, the index of the segment under the vehicle: -1 means the vehicle is left of
	 * the polyline, Integer.MAX_VALUE means it is right of it.
	 */
	ArrayMap<Array<Line>, Integer> currentLines = new ArrayMap<Array<Line>, Integer>();
	Vector2 endPosition = new Vector2();
	public final Array<String> PROP_NAME = new Array<String>();
	/**
	 * Receives the first sorted segment's start and the last sorted segment's end of every ground
	 * body.
	 */
	private Array<Point> boundary = new Array<Point>();
	RoadSurfaceHandler roadSurfaceHandler = new RoadSurfaceHandler();
	/**
	 * Reused corner buffer for the four-vertex polygons built in createGroundPolygonFixture.
	 */
	Vector2[] vectors = new Vector2[4];
	private int oldTreeId = -1;
	Point temp = new Point();
	PropsHandle propsHandle;
	OrthographicCamera camera;

	public Scene(GameHandle handle) {
		super(handle);
		for (int i = 0; i < vectors.length; i++) {
			vectors[i] = new Vector2();
		}
		drawer = new Drawer();
		
		// Loads ground_tu1 to ground_tu5, so createDirt can pick an index from 0 to 4.
		for (int i = 1; i <= 5; i++) {
			dirtRegions.add(Asset.getBgRetion("ground_tu"+i));
		}
		// Keeps the end marker out of reach until initBodys finds a body named end.
		endPosition.set(Integer.MAX_VALUE, 0);
		propsHandle = handle.getPropsHandle();
		
		camera = handle.getCamera();
		
		// Bodies whose Name equals one of these strings are handed to the props handle instead of
		// being treated as scenery.
		PROP_NAME.add("Pendulum");
		PROP_NAME.add("Thorns");
		PROP_NAME.add("Magnetic_Coil");
		PROP_NAME.add("Saw");
		PROP_NAME.add("Bow");
		PROP_NAME.add("Rolling_Rock");
		PROP_NAME.add("Accelerate_Zone");
		PROP_NAME.add("TNT");
		PROP_NAME.add("Board");
		PROP_NAME.add("Chest_Small");
		PROP_NAME.add("Chest_Big");
		PROP_NAME.add("platform");
	}

	@Override
	protected void initBodys() {
		String bodyName;
		// Dispatch is by the Name custom property and the order of checks matters: an exact enemy
		// name first, then any name containing Ground becomes terrain, then start, any name
		// containing checkpoint, end, and only then the exact prop names.
		bodies.begin();
		for (Body body : bodies) {
			bodyName = (String) customProperties.get(body).get("Name");
			if (bodyName.equals("enemy")) {
				String pose = (String) customProperties.get(body).get("pose");
				handle.getEnemyHandle().addEnemy(body, pose);
			}else if (bodyName.contains("Ground")) {
				createGround(body);
			}else if (bodyName.equals("start")) {
				// The start point is also registered as the first checkpoint.
				this.handle.addCheckPoint(body.getPosition());
				handle.setStartPosition(body.getPosition());
			}else if (bodyName.contains("checkpoint")) {
				this.handle.addCheckPoint(body.getPosition());
			}else if (bodyName.equals("end")) {
				endPosition.set(body.getPosition());
				handle.setEndPosition(endPosition);
				end = new End(handle);
			}else if (PROP_NAME.contains(bodyName, false)) {
				createProps(bodyName, body);
			}
		}
		bodies.end();
		groundRegioin = Asset.getBgRetion("ground");
		// Each group must hold at least one segment, since the comparator reads its first line.
		lines.sort(new Comparator<Array<Line>>() {

			@Override
			public int compare(Array<Line> o1, Array<Line> o2) {
				return o1.get(0).pointA.x < o2.get(0).pointA.x ? -1 : o1.get(0).pointA.x > o2.get(0).pointA.x ? 1 : 0;
			}
		});
		
		// Road surfaces are built only after sorting, so they receive the polylines ordered left
		// to right.
		roadSurfaceHandler.createRoadSurface(lines);
	}

	/**
	 * @param bodyName 道具名称
	 * @param body  道具对应的Body
	 * */
	private void createProps(String bodyName, Body body) {
		handle.getPropsHandle().createProps(bodyName, body);
	}

	/**
	 * @param body  Ground开头的Body,都视为地面,用折线创建起来
	 * */
	private void createGround(Body body) {
		// tmpVector holds the body position; chain vertices are local, so adding it gives world
		// coordinates, and createGroundPolygonFixture subtracts it again.
		tmpVector.set(body.getPosition());

		Array<Fixture> remveFixtures = new Array<Fixture>();
		Array<Fixture> fixtures = body.getFixtureList();
		Iterator<Fixture> iterator = fixtures.iterator();
		Fixture fixture;
		Array<Line> tempLines = new Array<Line>();
		Array<Line> bodyLines = new Array<Line>();
		while (iterator.hasNext()) {
			fixture = iterator.next();
			
			// Only the first two vertices of each chain fixture are read, so each fixture
			// contributes one segment.
			if (fixture.getShape() instanceof ChainShape) {
				ChainShape shape = (ChainShape) fixture.getShape();
				shape.getVertex(0, tmpVectorA);
				tmpVectorA.add(tmpVector);
				Point pointA = Pools.obtain(Point.class);
				pointA.x = tmpVectorA.x;
				pointA.y = tmpVectorA.y;
				
				shape.getVertex(1, tmpVectorA);
				tmpVectorA.add(tmpVector);
				Point pointB = Pools.obtain(Point.class);
				pointB.x = tmpVectorA.x;
				pointB.y = tmpVectorA.y;
				tempLines.add(new Line(pointA, pointB));
				if (createGroundPolygonFixture(pointA, pointB, body, fixture)) {
					remveFixtures.add(fixture);
				}
			}
			
		}

		// Fixtures are destroyed after the loop so the fixture list is not changed while it is
		// being iterated.
		for (int i = 0; i < remveFixtures.size; i++) {
			body.destroyFixture(remveFixtures.get(i));
		}
		
		// Sorting by start x makes the leftmost-starting segment the first one of the walk.
		tempLines.sort(new Comparator<Line>() {

			@Override
			public int compare(Line o1, Line o2) {
				return o1.pointA.x < o2.pointA.x ? -1 : o1.pointA.x > o2.pointA.x ? 1 : 0;
			}
		});
		
		Line firstLine = tempLines.get(0);
		boundary.add(tempLines.get(0).pointA);
		boundary.add(tempLines.get(tempLines.size-1).pointB);
		tempLines.removeValue(firstLine, true);
		
		for (int i = 0; i < tempLines.size; i++) {
			if (tempLines.get(i).pointA.x < firstLine.pointA.x) {
				firstLine = tempLines.get(i);
			}
		}
		
		// A segment whose start or end lies within 0.1 on both axes of the current end becomes the
		// next one; if matched by its end it is flipped so pointA joins the previous segment. The
		// walk stops when nothing matches, and segments still left over are not added to this
		// polyline.
		float offset = 0.1f;
		boolean end = false;
		bodyLines.add(firstLine);
		Line currentLine = firstLine;
		while (!end) {
			float x = currentLine.pointB.x, y = currentLine.pointB.y;
			Line oldCurrentLine = currentLine;
			
			for (int i = 0; i < tempLines.size; i++) {
				Line tempLine = tempLines.get(i);
				if (tempLine.pointA.x > x - offset && tempLine.pointA.x < x + offset && tempLine.pointA.y > y - offset && tempLine.pointA.y < y + offset) {
					currentLine = tempLine;
					break;
				}else if (tempLine.pointB.x > x - offset && tempLine.pointB.x < x + offset && tempLine.pointB.y > y - offset && tempLine.pointB.y < y + offset) {
					Point tempPoint = tempLine.pointA;
					tempLine.pointA = tempLine.pointB;
					tempLine.pointB = tempPoint;
					
					currentLine = tempLine;
					break;
				}
			}
			if (oldCurrentLine == currentLine) {
				end = true;
				if (tempLines.size > 0) {
					System.out.println("Scene : Create line error....");
				}
			}else {
				tempLines.removeValue(currentLine, true);
				bodyLines.add(currentLine);
			}
		}
		
		
		// The outline is every segment start, then the last end, then two points 200 units below
		// the last end and the first start. For segments A to B and B to C this gives ten floats:
		// A, B, C, C lowered by 200, A lowered by 200.
		float[] vertex = new float[(bodyLines.size + 3) * 2];
		for (int i = 0; i < bodyLines.size; i++) {
			vertex[i * 2] = bodyLines.get(i).pointA.x;
			vertex[i * 2 + 1] = bodyLines.get(i).pointA.y;
		}
		vertex[vertex.length-6] = bodyLines.get(bodyLines.size - 1).pointB.x;
		vertex[vertex.length-5] = bodyLines.get(bodyLines.size - 1).pointB.y;
		vertex[vertex.length-4] = vertex[vertex.length-6];
		vertex[vertex.length-3] = vertex[vertex.length-5] - 200;
		vertex[vertex.length-2] = vertex[0];
		vertex[vertex.length-1] = vertex[1] - 200;
		
		for (int i = 0; i < bodyLines.size; i++) {
			Point pointA = bodyLines.get(i).pointA;
			Point pointB = bodyLines.get(i).pointB;
			
			float rotation = MathUtil.angle(pointA.x, pointA.y, pointB.x, pointB.y);
			while (rotation < -180) {
				rotation += 360;
			}
			while (rotation > 180) {
				rotation -= 360;
			}
			
			if (!(rotation < -20 || rotation > 20)) {
				float scale = (float) MathUtil.distance(pointA.x, pointA.y, pointB.x, pointB.y);
				
			}
		}
		
		// The white UI region is shrunk by one pixel on each side before it is used as the fill
		// texture.
		TextureRegion region = new TextureRegion(Asset.instance.ui.findRegion("white"));
		region.setRegion(region, 1, 1, region.getRegionWidth() - 2, region.getRegionHeight() - 2);
		PolygonRegion polygonRegion = new PolygonRegion(region, vertex, MathUtil.computeTriangles(vertex).toArray());
		
		// fix to not pick up adjacent columns of pixels from spritesheet
		float[] textureCoords = polygonRegion.getTextureCoords();
		float u = region.getU();
		float v = region.getV();
		float u2 = region.getU2();
		float v2 = region.getV2();
		for (int j = 0; j < textureCoords.length; j += 2) {
			textureCoords[j] = MathUtils.clamp(textureCoords[j], u, u2);
			textureCoords[j + 1] = MathUtils.clamp(textureCoords[j + 1], v, v2);
		}
		
		
		// The polyline is registered with a cursor of -1, meaning the vehicle has not reached it
		// yet.
		PolySpatial spatial = new PolySpatial(polygonRegion, body);
		ground.add(spatial);
		
		lines.add(bodyLines);
		currentLines.put(bodyLines, -1);
	}

	/**
	 * Adds a solid quad 0.5 units deep below a segment, in body-local coordinates, and returns
	 * true so the caller destroys the chain fixture. Segments whose ends differ by 0.1 or less in
	 * x keep their chain fixture. The quad keeps the original's filter, restitution and sensor
	 * flag, with friction raised by 0.5.
	 */
	private boolean createGroundPolygonFixture(Point pointA, Point pointB, Body body, Fixture fixture) {
		boolean result = false;
		if (pointB.x > pointA.x + 0.1f || pointB.x + 0.1f < pointA.x) {
			vectors[0].set(pointA.x, pointA.y);
			vectors[1].set(pointB.x, pointB.y);
			vectors[2].set(pointB.x, pointB.y - 0.5f);
			vectors[3].set(pointA.x, pointA.y - 0.5f);
			
			for (int i = 0; i < vectors.length; i++) {
				vectors[i].sub(tmpVector);
			}
			PolygonShape polygonShape = new PolygonShape();
			polygonShape.set(vectors);
			
			Fixture tmpFixture = body.createFixture(polygonShape, 1);
			polygonShape.dispose();
			// Density set here overrides the 1 passed to createFixture.
			tmpFixture.setDensity(100);
			tmpFixture.setFilterData(fixture.getFilterData());
			tmpFixture.setFriction(fixture.getFriction() + 0.5f);
			tmpFixture.setRestitution(fixture.getRestitution());
			tmpFixture.setSensor(fixture.isSensor());
			result = true;
		}
		return result;
	}
	
	/**
	 * Horizontal range already filled with dirt, moved in DIRT_OFFSET steps to follow
	 * CameraUtil.LEFT and RIGHT.
	 */
	float dirtLeft, dirtRight;
	private void updateDirts() {
		// Extends the filled range to the camera edges, placing one dirt per step with up to 0.099
		// of random jitter outward. Example: dirtRight 1.0 and RIGHT 1.4 spawn two dirts and leave
		// dirtRight at 1.3.
		while (dirtRight + DIRT_OFFSET < CameraUtil.RIGHT) {
			float dirtX = dirtRight + MyRandom.getInstance().nextInt(100)/1000f;
			createDirt(dirtX);
			dirtRight += DIRT_OFFSET;
		}
		while (dirtLeft - DIRT_OFFSET > CameraUtil.LEFT) {
			float dirtX = dirtLeft - MyRandom.getInstance().nextInt(100)/1000f;
			createDirt(dirtX);
			dirtLeft -= DIRT_OFFSET;
		}
		
		// When the camera moves away, the bounds are pulled back inside its edges without creating
		// dirt, so the area is refilled on return.
		while (dirtRight - DIRT_OFFSET > CameraUtil.RIGHT) {
			dirtRight -= DIRT_OFFSET;
		}
		while (dirtLeft + DIRT_OFFSET < CameraUtil.LEFT) {
			dirtLeft += DIRT_OFFSET;
		}
	}
	
	private void createDirt(float dirtX) {
		// Dirt sits from 0.5 to just under 20.5 units below the highest standable ground at dirtX,
		// found by getMaxHeight over all polylines.
		float dirtY = getMaxHeight(dirtX) - MyRandom.getInstance().nextInt(20000)/1000f - 0.5f;
		int dirtId = MyRandom.getInstance().nextInt(5);
		TextureRegion region = dirtRegions.get(dirtId);
		if (region == null) {
			System.out.println("..............");
		}
		// The pooled Point is returned to the pool by drawDirts once it leaves the screen.
		Point point = Pools.obtain(Point.class);
		point.x = dirtX;point.y = dirtY;
		dirts.put(point, region);
	}
	
	@Override
	public void update(float delta) {
		super.update(delta);
		
		// Each polyline's cursor follows the vehicle's x, moving at most one segment per frame;
		// stepping back past segment 0 yields -1 and past the last yields Integer.MAX_VALUE.
		float x = handle.vehicle.getRelo().getPosition().x;
		for (int i = 0; i < lines.size; i++) {
			Array<Line> lineArray = lines.get(i);
			int currentLine = currentLines.get(lineArray);
			
			if (currentLine == -1) {
				if (x > lineArray.get(0).pointA.x) {
					currentLine = 0;
				}
			}else if (currentLine == Integer.MAX_VALUE) {
				if (x < lineArray.get(lineArray.size - 1).pointB.x) {
					currentLine = lineArray.size - 1;
				}
			}else {
				Line line = lineArray.get(currentLine);
				if (x > line.pointB.x) {
					++currentLine;
				}else if (x < line.pointA.x) {
					--currentLine;
				}
				
				if (currentLine >= lineArray.size) {
					currentLine = Integer.MAX_VALUE;
				}
			}
			
			currentLines.put(lineArray, currentLine);
		}
	}

	/**
	 * Expects batch to be begun on entry and leaves it begun; it is ended while the polygon batch
	 * draws ground and the finish, so those sit between the back props and the dirt, road surfaces
	 * and middle props.
	 */
	public void draw(Batch batch, PolygonSpriteBatch polygonSpriteBatch) {
		roadSurfaceHandler.update();
		// Trees and dirt are only updated and drawn when the device state is Well.
		if (DeviceUtil.state == DeviceUtil.DeviceState.Well) {
			roadSurfaceHandler.drawTrees(batch);
		}
		propsHandle.drawBack(batch, 1f);
		batch.end();
		polygonSpriteBatch.begin();
		drawGround(polygonSpriteBatch);
		if (end != null) {
			end.draw(polygonSpriteBatch);
		}
		polygonSpriteBatch.end();
		batch.begin();
		if (DeviceUtil.state == DeviceUtil.DeviceState.Well) {
			updateDirts();
			drawDirts(batch);
		}
		roadSurfaceHandler.drawSurfaces(batch);
		propsHandle.drawMiddle(batch, 1f);
		super.draw(batch, 1f);
	}

	private void drawGround(PolygonSpriteBatch polygonSpriteBatch) {
		// The polygon batch gets the camera's combined matrix on each call so the ground follows
		// the camera.
		polygonSpriteBatch.setProjectionMatrix(camera.combined);
		for (int i = 0; i < ground.size; i++) {
			ground.get(i).render(polygonSpriteBatch);
		}
	}
	
	private void drawDirts(Batch batch) {
		Iterator<ObjectMap.Entry<Point, TextureRegion>> iterator = dirts.entries();
		while (iterator.hasNext()) {
			ObjectMap.Entry<Point, TextureRegion> entry = iterator.next();
			TextureRegion region = entry.value;
			Point point = entry.key;
			// Removing through the iterator during the walk keeps dirts limited to the visible
			// range.
			if (point.x < CameraUtil.LEFT || point.x > CameraUtil.RIGHT) {
				Pools.free(point);
				iterator.remove();
			}else {
				// The region is scaled by 1/RAITO and centered on point.x, with point.y as its
				// bottom edge.
				batch.draw(region, point.x - 1f/WorldConfig.RAITO * region.getRegionWidth()/2, point.y, 0, 0, region.getRegionWidth(), region.getRegionHeight(), 
						1f/WorldConfig.RAITO, 1f/WorldConfig.RAITO, 0);
			}
		}
	}

	/**获取指定位置能站人的最高点*/
	public float getMaxHeight(float x) {
		// Returns -2000 when no polyline spans x. Each polyline is searched from its cached
		// cursor, walking forward or back in a local copy that is never stored, so currentLines is
		// unchanged.
		float max = -2000;
		for (int i = 0; i < lines.size; i++) {
			Array<Line> lineArray = lines.get(i);
			
			int lineSize = lineArray.size;
			boolean lineUseful = true;
			int currentLine = currentLines.get(lineArray);
			
			if (currentLine == -1) {
				if (x > lineArray.get(0).pointA.x) {
					currentLine = 0;
				}else {
					continue;
				}
			}
			if (currentLine == Integer.MAX_VALUE) {
				if (x < lineArray.get(lineArray.size - 1).pointB.x) {
					currentLine = lineArray.size - 1;
				}else {
					continue;
				}
			}
			while (x > lineArray.get(currentLine).pointB.x) {
				if (++currentLine >= lineSize) {
					currentLine = Integer.MAX_VALUE;
					lineUseful = false;
					break;
				}
			}
			if (!lineUseful) {
				continue;
			}
			while (x < lines.get(i).get(currentLine).pointA.x) {
				if (--currentLine == -1) {
					lineUseful = false;
					break;
				}
			}
			
			if (!lineUseful) {
				continue;
			}
			
			Line currentCheckLine = lines.get(i).get(currentLine);
			Point p1 = currentCheckLine.pointA;
			Point p2 = currentCheckLine.pointB;
			// Linear interpolation along the segment: for p1 (0, 0), p2 (2, 1) and x 1 the height
			// is 0.5.
			float offsetY = (x - p1.x) / (p2.x - p1.x) * (p2.y - p1.y) + p1.y;
			if (max < offsetY) {
				max = offsetY;
				// The segment giving the highest point is kept for getAngle.
				this.currentGroundLine = currentCheckLine;
			}
			
		}
		return max;
	}
	
	/**获取指定位置能站人的最高点*/
	public float getHeight(float x) {
		// Unlike getMaxHeight, this uses the cursors set in update without searching, so it only
		// reads the segments under the vehicle.
		float cameraY = camera.position.y;
		float max = -2000;
		for (int i = 0; i < lines.size; i++) {
			Array<Line> lineArray = lines.get(i);
			
			int currentLine = currentLines.get(lineArray);
			
			if (currentLine == -1) {
				continue;
			}else if (currentLine == Integer.MAX_VALUE) {
				continue;
			}
			
			Line currentCheckLine = lines.get(i).get(currentLine);
			Point p1 = currentCheckLine.pointA;
			Point p2 = currentCheckLine.pointB;
			float offsetY = (x - p1.x) / (p2.x - p1.x) * (p2.y - p1.y) + p1.y;
			// Only heights below cameraY + 1 count, so ledges above the camera are skipped.
			if (max < offsetY && cameraY > offsetY - 1) {
				max = offsetY;
				this.currentGroundLine = currentCheckLine;
			}
		}
		
		// With nothing found near the camera, for example cameraY 5 and max still -2000, it
		// returns cameraY + 1, which is 6.
		if (max < cameraY - 10) {
			max = cameraY + 1;
		}
		
		return max;
	}
	
	Line currentGroundLine;
	/**
	 * Angle of the segment last picked by getMaxHeight or getHeight, or 0 before either has found
	 * one; the MathUtil.angle result is returned without normalizing.
	 */
	public float getAngle() {
		float angle = 0;
		if (currentGroundLine != null) {
			Point p1 = currentGroundLine.pointA;
			Point p2 = currentGroundLine.pointB;
			angle = MathUtil.angle(p1.x, p1.y, p2.x, p2.y);
		}
		return angle;
	}

}
