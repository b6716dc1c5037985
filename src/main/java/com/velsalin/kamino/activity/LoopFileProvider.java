/*
 * An empty FileProvider subclass, so all its behaviour comes from FileProvider under its own class
 * name.
 */
package com.velsalin.kamino.activity;

import androidx.core.content.FileProvider;

public class LoopFileProvider extends FileProvider {

}
