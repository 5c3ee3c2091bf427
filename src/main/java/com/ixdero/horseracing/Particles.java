/*
 * Runs a particle burst effect. start begins a timed run. update ages, moves and drops particles
 * and, while running, spawns bursts of 50 at random points. draw renders each live particle as a
 * circle. finish stops spawning while existing particles keep fading, and draw does nothing unless
 * the effect is running or finished.
 */
package com.ixdero.horseracing;

class Particles
{
	/**
	 * Static, so start and finish clear it for every instance at once.
	 */
	static boolean paused;
	boolean running = false;
	boolean finished = false;
	int lastSpawnTime = 0;
	int lastCheckTime = 0;
	SceneModelHolder particleList = new SceneModelHolder().self();
	int startTime = 0;
	
	public final Particles init()
	{
		return this;
	}
	
	public final void start()
	{
		running = true;
		finished = false;
		paused = false;
		startTime = Engine.getTime();
	}
	
	public final void finish()
	{
		running = false;
		finished = true;
		paused = false;
		lastSpawnTime = Engine.getTime();
		lastCheckTime = Engine.getTime();
	}
	
	public final void draw()
	{
		if (!running && !finished) return;
		
		for (NodeIterator iter = particleList.createBuilder(); iter.hasNext();)
		{
			Particle particle = iter.next();
			
			// rows picks the colour: 1 uses the particle's own tint, 2 is yellow, 3 is red and 4
			// is white; any other value keeps the previous colour.
			if (particle.rows == 1) App.renderer.setColor(particle.tintR, particle.tintG, particle.tintB);
			else if (particle.rows == 2) App.renderer.setColor(1.0f, 1.0f, 0.0f);
			else if (particle.rows == 3) App.renderer.setColor(1.0f, 0.0f, 0.0f);
			else if (particle.rows == 4) App.renderer.setColor(1.0f, 1.0f, 1.0f);
			
			// alive doubles as the alpha, so particles fade as update lowers it.
			App.renderer.setAlpha(particle.alive);
			App.renderer.drawCircle(particle.originX, particle.originY, particle.cols, null);
		}
		
		App.renderer.setAlpha(1.0f);
		App.renderer.setColor(1.0f, 1.0f, 1.0f);
	}
	
	public final void update()
	{
		// Survivors go into a new list that replaces the old one, so nothing is removed from the
		// list being iterated.
		SceneModelHolder survivors = new SceneModelHolder().self();
		
		for (NodeIterator iter = particleList.createBuilder(); iter.hasNext();)
		{
			Particle particle = iter.next();
			float gravity = 0.05f;
			// alive drops 0.01 per update and is clamped at 0; for example, a particle starting at
			// 1.0 lasts 100 updates.
			particle.alive = MathUtil.max(particle.alive - 0.01f, 0.0f);
			if (particle.alive > 0.0f)
			{
				particle.velocityY += gravity;
				particle.originX += particle.velocityX;
				particle.originY += particle.velocityY;
				survivors.buildModel(particle);
			}
		}
		
		particleList = survivors;
		if (running)
		{
			// Spawning stops once more than 7000 time units have passed since start.
			if (Engine.getTime() - startTime > 7000)
			{
				running = false;
				finished = true;
			}
			
			// Bursts fire at most every 100 units while between 700 and 2000 have passed since
			// lastCheckTime. After 3000, lastCheckTime is reset to the current time and the cycle
			// starts over.
			if (Engine.getTime() - lastCheckTime > 700)
			{
				if (Engine.getTime() - lastCheckTime > 3000) lastCheckTime = Engine.getTime();
				
				if (Engine.getTime() - lastSpawnTime > 100 && Engine.getTime() - lastCheckTime < 2000)
				{
					lastSpawnTime = Engine.getTime();
					// Burst centres are drawn from a 480 by 500 area.
					int spawnX = (int)RandomUtil.nextFloatInRange(0.0f, 480.0f);
					int spawnY = (int)RandomUtil.nextFloatInRange(0.0f, 500.0f);
					
					for (int count = 1; count <= 50; ++count) particleList.buildModel(new Particle().spawn(spawnX, spawnY));
				}
			}
		}
	}
}
