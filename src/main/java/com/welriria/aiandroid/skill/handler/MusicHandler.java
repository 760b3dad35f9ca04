/*
 * Adapts the music skill to Handler2, passing each message to a newly built MusicHandler2 with a
 * null second argument.
 */
package com.welriria.aiandroid.skill.handler;

import com.welriria.aiandroid.AIMessage.action.MusicHandler2;
import com.welriria.aiandroid.AIMessage.builder.ServiceMessage;

public class MusicHandler implements Handler2 {

	@Override
	public void handle(ServiceMessage msg) {
		process(msg);
	}

	private void process(ServiceMessage msg) {
        MusicHandler2 musicHandler = new MusicHandler2();
        musicHandler.handle(msg, null);
	}

}
