package com.taldedor.pageloader;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import bookwriter.BookWriter;

import com.pagerender.api.PageBitmapSource;
import com.taldedor.book.format.BookIndex;
import com.taldedor.player.PlayerApp;
import com.taldedor.player.content.Annotation;
import com.taldedor.player.data.dao.AnnotationDao;
import com.taldedor.player.utils.LoadingListener;
import com.taldedor.player.widget.GlyphElement;
import com.taldedor.player.widget.PageLayout;
import com.taldedor.player.widget.StyleData;
import com.taldedor.reader.PageView;

import java.io.File;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The reading engine driven as a reader drives it: PlaybackController and AudioManager over a
 * book from the writer in stubs/, with a screen that records what the engine tells it.
 */
@RunWith(RobolectricTestRunner.class)
public class ReadingEngineTest {
	private static final byte[] KEY = "0123456789abcdef".getBytes();
	private static final long BOOK_ID = 7;

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	private final PlaybackController controller = PlaybackController.getInstance();
	private final Screen screen = new Screen();
	private final byte[] audio = new byte[16000 * 5];

	@Before
	public void setUp() {
		controller.book = null;
		controller.setControls(screen);
		AudioManager.getInstance().setControls(screen);
		for (int i = 0; i < audio.length; i++)
			audio[i] = (byte) (i * 31 + i / 256);
	}

	@After
	public void tearDown() {
		AudioManager.getInstance().release();
		// the book's file goes with the folder: later tests get the controller as a new process has it
		controller.book = null;
		controller.pageWidget = null;
		controller.pageView = null;
	}

	/** Page 0: three sentences, 0-1000, 1000-2000 and 2000-3000 ms; page 1: two more. */
	private String textBook() throws Exception {
		BookWriter writer = new BookWriter("Book", KEY, 5);
		writer.page("One");
		writer.sentence("سلام دنیا", 0, 1000);
		writer.sentence("كتاب خوب است", 1000, 1000);
		StringBuilder longText = new StringBuilder();
		for (int i = 0; i < 40; i++)
			longText.append("پایان کار ");
		writer.sentence(longText.toString(), 2000, 1000);
		writer.page("Two");
		writer.sentence("صفحه دو", 3000, 1000);
		writer.sentence("آخر", 4000, 1000);
		writer.audio(audio);
		return write(writer);
	}

	private String write(BookWriter writer) throws Exception {
		File file = folder.newFile();
		writer.write(file);
		return file.getPath();
	}

	private void open(String path, byte[] key) throws Exception {
		controller.openBook(path, BOOK_ID, key, 0, 0, 0, 0);
		await(() -> screen.layout != null || screen.page != null || screen.finished);
	}

	private static void await(BooleanSupplier done) throws InterruptedException {
		for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertTrue(done.getAsBoolean());
	}

	@Test
	public void opensTheBookAndLaysOutGlyphLinesRightToLeft() throws Exception {
		open(textBook(), KEY);
		PageLayout layout = screen.layout;
		List lines = layout.getLines();
		BookIndex second = (BookIndex) layout.getPages().get(1);
		String text = second.getNormalizedTitle();
		for (int i = 0; i < text.length(); i++)
			assertEquals(text.charAt(i), ((GlyphElement) lines.get(second.reservedA + i)).getCharacter().charValue());
		assertEquals(second.reservedA + text.length(), second.reservedB);
		// the Arabic kaf is laid out as the Persian one, in its joining form; a selection keeps the book's text
		assertEquals('\ufb90', text.charAt(0));
		assertEquals("كتاب", layout.textBetween(second.reservedA, second.reservedA + 3));
		// right to left: the sentence starts at the right margin
		GlyphElement first = (GlyphElement) lines.get(second.reservedA);
		assertEquals(PlayerApp.getScreenWidth() - PageLayout.getPaddingPx(), first.getRight(), 0.01f);
		// a long sentence wraps: a later line starts again at the right
		BookIndex third = (BookIndex) layout.getPages().get(2);
		int starts = 0;
		for (int i = third.reservedA + 1; i < third.reservedB; i++)
			if (((GlyphElement) lines.get(i)).getX() > ((GlyphElement) lines.get(i - 1)).getX())
				starts++;
		assertTrue(starts > 0);
		assertFalse(screen.previousPage);
		assertTrue(screen.nextPage);
	}

	@Test
	public void sentencesAndPagesMoveAsTheBookIsBuilt() throws Exception {
		open(textBook(), KEY);
		controller.goToNextSentence();
		assertEquals(1, controller.getSelectedIndex());
		controller.goToNextSentence();
		controller.goToNextSentence();
		await(() -> controller.getPageIndex() == 1);
		assertEquals(0, controller.getSelectedIndex());
		assertFalse(screen.nextPage);
		assertTrue(screen.previousPage);
		// back from the first sentence of a page lands on the last sentence of the one before
		controller.goToPreviousSentence();
		await(() -> controller.getPageIndex() == 0);
		assertEquals(2, controller.getSelectedIndex());
		controller.goToPreviousPage(false);
		assertEquals(0, controller.getPageIndex());
	}

	@Test
	public void theSentenceUnderThePlayPositionFollowsTheAudio() throws Exception {
		open(textBook(), KEY);
		AudioManager player = AudioManager.getInstance();
		assertTrue(player.isLoaded());
		assertTrue(player.isPlaying());
		assertTrue(screen.playing);
		// the stream reads the book's decrypted audio section
		AudioFileProcs procs = new AudioFileProcs(player, controller.book);
		ByteBuffer buffer = ByteBuffer.allocate(100);
		procs.FILESEEKPROC(16000, null);
		assertEquals(100, procs.FILEREADPROC(buffer, 100, null));
		assertArrayEquals(Arrays.copyOfRange(audio, 16000, 16100), buffer.array());

		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2200));
		new PositionUpdater(player).run();
		assertEquals(2, controller.getSelectedIndex());
		// past the page's last sentence the next page opens at its first
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
		new PositionUpdater(player).run();
		await(() -> controller.getPageIndex() == 1);
		assertEquals(0, controller.getSelectedIndex());
		player.pause();
		assertFalse(screen.playing);
	}

	@Test
	public void notesAndHighlightsAreStoredAndComeBackOnReopening() throws Exception {
		String path = textBook();
		open(path, KEY);
		controller.addNote(style(0, 3, "یادداشت", "سلام"));
		controller.toggleHighlight(style(5, 8, "", "دنیا"));
		List notes = AnnotationDao.getNotes(BOOK_ID);
		assertEquals(1, notes.size());
		Annotation note = (Annotation) notes.get(0);
		assertEquals("یادداشت", note.annotText);
		assertEquals("سلام", note.selectionText);
		assertEquals(3, note.annotEnd);
		assertEquals(5, ((Annotation) AnnotationDao.getHighlights(BOOK_ID).get(0)).annotStart);

		controller.book = null;
		screen.layout = null;
		open(path, KEY);
		assertEquals(3, ((StyleData) controller.getHighlights().get(0)).level);
		assertEquals(8, ((StyleData) controller.getUnderlines().get(0)).level);
		// highlighting the same range again takes the highlight off
		controller.toggleHighlight(style(5, 8, "", "دنیا"));
		assertTrue(controller.getUnderlines().isEmpty());
		assertEquals(1, controller.getHighlights().size());
	}

	private static StyleData style(int start, int end, String label, String text) {
		StyleData style = new StyleData();
		style.kind = start;
		style.level = end;
		style.label = label;
		style.note = text;
		return style;
	}

	@Test
	public void aPdfBookGivesRenderedPagesToPageView() throws Exception {
		byte[] pdf = ("%PDF-1.4\n1 0 obj << /Type /Pages /Count 2 /MediaBox [0 0 300 400] >> endobj\n"
				+ "2 0 obj << /Type /Page /Parent 1 0 R >> endobj\n3 0 obj << /Type /Page /Parent 1 0 R >> endobj\n%%EOF\n")
				.getBytes(StandardCharsets.ISO_8859_1);
		BookWriter writer = new BookWriter("Atlas", KEY, 5);
		writer.pdf(pdf, 2);
		open(write(writer), KEY);
		assertNull(screen.layout);
		assertEquals(300f, screen.page.getPageWidth(), 0f);
		assertTrue(screen.audioHidden);
		PageView view = new PageView(Robolectric.buildActivity(Activity.class).get(), screen, screen.page);
		view.measure(0, 0);
		assertTrue(view.getMeasuredWidth() > 0);
		PageBitmapSource first = screen.page;
		controller.goToNextPage();
		await(() -> screen.page != first);
		assertEquals(1, controller.getPageIndex());
		assertFalse(screen.nextPage);
	}

	@Test
	public void aWrongKeyIsRefused() throws Exception {
		String path = textBook();
		open(path, "fedcba9876543210".getBytes());
		assertTrue(screen.finished);
		assertNull(screen.layout);
		screen.finished = false;
		controller.openBook(path, BOOK_ID, Arrays.copyOf(KEY, 8), 0, 0, 0, 0);
		assertTrue(screen.finished);
	}

	/** Records what the engine shows, as the readers do. */
	static final class Screen implements PlaybackListener {
		boolean nextPage, previousPage, playing, audioHidden, finished;
		PageLayout layout;
		PageBitmapSource page;

		public void disableNextPage() { nextPage = false; }
		public void enableNextPage() { nextPage = true; }
		public void disablePreviousPage() { previousPage = false; }
		public void enablePreviousPage() { previousPage = true; }
		public void hidePlayButton() { audioHidden = true; }
		public void showPlayButton() { audioHidden = false; }
		public void hideMuteButton() { }
		public void updateProgress(int progress) { }
		public void refreshPage(boolean scrollNow) { }
		public void setPageLayout(PageLayout l) { AudioManager.getInstance().setSeeking(false); layout = l; }
		public void setBitmapSource(PageBitmapSource p) { page = p; }
		public LoadingListener getLoadingListener() { return null; }
		public void onPlaybackStarted() { playing = true; }
		public void onPlaybackPaused() { playing = false; }
		public boolean isControlsVisible() { return false; }
		public void toggleControls() { }
		public void finish() { finished = true; }
	}
}
