/*
 * Serves as the MIDlet entry point, forwarding the platform lifecycle calls to one shared
 * GameEngine. The first startApp builds the engine and, if GLLib is not yet set up, sizes the
 * screen, allocates key and touch buffers, applies the default config and starts the engine
 * thread. destroyApp shuts down sound and GLLib, drops the engine and exits.
 */
package com.solsatra.android.GAND.GloftGT2M.S800x480;

import com.buongiorno.wrapper.util.Utils;

import javax.microedition.midlet.MIDlet;

public class GloftGT2M extends MIDlet
{
	private static GameEngine engine = null;

	// Starts the application: creates the engine and its thread on the first call, then resumes it.
	@Override
	public final void startApp()
	{
		if( engine == null )
		{
			engine = new GameEngine( this, javax.microedition.lcdui.Display.getDisplay( this ) );

			// Setup runs only while initState is negative; once it is set to 0 below, an engine
			// built after destroyApp gets no new thread here.
			if( GLLib.initState < 0 )
			{
				GLLib.screenWidth = 800;
				GLLib.screenHeight = 480;

				GLLib.keyStates = new byte[ GLLib.keyStateCount ];
				GLLib.previousKeyStates = new byte[ GLLib.keyStateCount ];

				GLLib.touchCount = 0;
				// Touch arrays are allocated only when touchActive is null, so existing buffers
				// are kept and only touchState is cleared.
				if( GLLib.touchActive == null )
				{
					GLLib.touchX = new int[ 16 ];
					GLLib.touchY = new int[ 16 ];
					GLLib.touchStartX = new int[ 16 ];
					GLLib.touchStartY = new int[ 16 ];
					GLLib.touchLastX = new int[ 16 ];
					GLLib.touchLastY = new int[ 16 ];
					GLLib.touchState = new int[ 16 ];
					GLLib.touchActive = new boolean[ 16 ];
					GLLib.touchPressed = new boolean[ 16 ];
					GLLib.touchReleased = new boolean[ 16 ];
				}
				for( int i = 0; i < 16; i++ )
				{
					GLLib.touchState[ i ] = 0;
				}

				GLLib.applyConfig( GLLib.defaultConfig() );

				GLLib.initState = 0;

				new Thread( engine ).start();
			}
		}

		// Runs on every startApp, including the first, after any new thread has started.
		engine.onResume();
	}

	// Pauses the application.
	@Override
	public final void pauseApp()
	{
		if (engine != null)
			engine.onPause();
	}

	// Destroys the application and exits.
	@Override
	public final void destroyApp()
	{
		// An exception from either shutdown call is swallowed, so Utils.exit(0) is still reached.
		try
		{
			if (engine != null)
			{
				SoundPlayer.shutdown();
				GLLib.shutdown();
				engine = null;
			}
		}
		catch (Exception e)
		{
		}

		Utils.exit(0);
	}
}
