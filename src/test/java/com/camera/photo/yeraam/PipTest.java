/*
 * Runs the picture-in-picture screen through the same four scenarios as the magazine tests by
 * passing the PIP button id and PIP_Parser's frame and coordinate tables to MagazineTest's static
 * helpers.
 */
package com.camera.photo.yeraam;

import com.camera.photo.yeraam.pip_module.parser.PIP_Parser;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The PIP screen's jobs, through the magazine test's steps. */
@RunWith(RobolectricTestRunner.class)
public class PipTest {

	@Before
	public void setUp() throws Exception {
		// Reuses MagazineTest's preconditions by running its setUp on a throwaway instance.
		new MagazineTest().setUp();
	}

	@Test
	public void opensWithThePhotoInTheFirstFrameAndEachFrameOfTheStripRecomposes() throws Exception {
		// Frames and coordinates are passed as parallel tables; index 0 of each is the first
		// frame.
		MagazineTest.stripRecomposes(R.id.ib_pip, PIP_Parser.frames, PIP_Parser.Frams_Cordinates);
	}

	@Test
	public void saveOpensTheStickerScreenWithTheComposedPicture() throws Exception {
		MagazineTest.save(R.id.ib_pip, PIP_Parser.frames[0], PIP_Parser.Frams_Cordinates[0], "PIP");
	}

	@Test
	public void thePhotoPansAndZoomsInTheWindow() throws Exception {
		MagazineTest.panAndZoom(R.id.ib_pip, PIP_Parser.frames[0]);
	}

	@Test
	public void moreFramesListsAPageAndChosenOnesAreKeptAndListedFirst() throws Exception {
		MagazineTest.moreFrames(R.id.ib_pip, "pip");
	}
}
