// Placeholder for the Cocos engine's cocos2d-jsb.js: the engine's own file can't be had here.
