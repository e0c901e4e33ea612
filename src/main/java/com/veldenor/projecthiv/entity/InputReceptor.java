package com.veldenor.projecthiv.entity;

import com.veldenor.framework.Input;

/**
 * Used by entities that need access to raw input, in addition to event handlers.
 *
 */
public interface InputReceptor {

	/**
	 * Entities that implement this interface get raw input each frame from EntityManager.update.
	 */
	void handleInput(Input.TouchEvent tevent);
	void handleInput(Input input);
}
