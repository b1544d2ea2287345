/*
 * Names the four screens or phases the game can be in.
 */
package com.ray.itrash.en;

public enum GAMESTATE
{
	GAME_MENU,
	GAME_MAIN,
	GAME_TIMEUP,
	GAME_SELECTBG
}
