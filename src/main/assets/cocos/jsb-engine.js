// Placeholder for the Cocos engine's jsb-engine.js: the engine's own file can't be had here.
