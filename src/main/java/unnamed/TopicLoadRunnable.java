/*
 * Posted by chip clicks to load the topic at the fragment's selectedChipIndex, read when it runs,
 * reporting back to the fragment.
 */
package unnamed;

import com.calldorado.ui.news.NewsManager;

class TopicLoadRunnable implements Runnable {
	final LiveNewsFragment fragment;

	TopicLoadRunnable(LiveNewsFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void run() {
		NewsManager newsManager = NewsManager.getInstance(fragment.context);
		newsManager.loadTopic(fragment.topics.get(fragment.selectedChipIndex).getTopicId(), fragment);
	}
}
