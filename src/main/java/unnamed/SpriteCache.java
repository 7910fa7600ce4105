/*
 * Loads and drops the bitmaps that the owner screen keeps in its images array, indexed by id, and
 * drives the music player, all keyed on owner.gameState. loadResources opens the packed resource
 * once, holds it in memory and creates a 13-slot player; loadMusic, the packed-image loaders and
 * playMusic depend on it having run. ensureImages loads groups of images for the current state,
 * and unloadStage nulls groups again and runs a collection. Each group is guarded by a null test
 * on one of its ids, so a group is reloaded only when that id has been cleared. Images come either
 * from packed entries through reader.createImage or from standalone PNG resources through
 * Image.createImage.
 */
package unnamed;

import javax.microedition.lcdui.Image;

// Loads and releases the image sets of the owner screen per game state.
public final class SpriteCache
{
    /**
     * Shared state: the images array is written by every load and unload here, and gameState,
     * running, imageCount and the mode and scene fields are only read.
     */
    public GameScreen owner;               // owner: reference to GameScreen instance.
    public PackedResource reader;          // reader: packed resource file "/package.bin"
    public MidiPlayer music;               // music: player fed with entries 900..912 of the packed resource.
    /**
     * After loadMusic returns, this still refers to the last entry read, entry 912 when all
     * thirteen succeed, until the next load.
     */
    public byte[] data;                     // data : Temporary buffer for raw data during load.
    public boolean musicEnabled = true;           // musicEnabled : When false, playMusic() is skipped.
    public int lastTrack;                // lastTrack : Last track passed into playMusic().
    public int lastLoopCount;                // lastLoopCount : Last loop count passed into playMusic().
    
    
    /**
     * Nothing is loaded here; loadResources must run before music or packed images can be used.
     */
    public SpriteCache(GameScreen owner)
    {
        this.owner = owner;
    }
    
    public final void loadResources()
    {
        try
        {
            // An existing reader is reused, so the file is opened and buffered only once across
            // repeated calls.
            if (reader == null)
            {                                           
                // The reader is assigned before bufferData runs, so if buffering throws, the
                // reader stays set without a buffer and readChunk streams from the resource on
                // every call; the player is then not created, because the exception skips the rest
                // of the block.
                reader =                             // reader <= new PackedResource instance, resource: "/package.bin"
                    new PackedResource("/package.bin", false);
                
                // With the whole file in memory, each readChunk scans the array instead of
                // reopening and skipping through the resource stream.
                reader.bufferData();                                       
            }
            
            // The player gets 13 slots, one for each entry that loadMusic reads (900 to 912).
            music = new MidiPlayer(13);  
        }                                         
        catch (Exception ex)
        {
            // Failures are only printed: reader or music may stay null, and the
            // NullPointerExceptions that follow are caught by the try blocks of loadMusic,
            // playMusic, stopMusic, loadImage and forceLoadImage.
            ex.printStackTrace();
        }
    }
    
    /**
     * There is no try block, so calling this while reader is null throws a NullPointerException to
     * the caller. Afterwards loadImage and forceLoadImage fail inside their own catch and leave
     * their slots unchanged, while loadImageFile still works because it does not use the reader.
     */
    public final void releaseReader()
    {
        reader.unbufferData();          // Release the buffered data of the PackedResource instance.
        reader = null;                  // Clear PackedResource instance itself.
    }
    
    public final void releaseImagesOnExit()
    {
        // If game isn't running, release any cached image references.
        if (!owner.running)
        {
            // Only indices below imageCount are cleared; slots at or above it keep their images.
            for(int i = 0;i < owner.imageCount;i++) 
            {                 
                owner.images[i] = null;         // Release preloaded image references
            }
            
            System.gc();         
        }
    }
    
    /**
     * Slot i of the player gets entry 900 + i, so slot 0 takes entry 900 and slot 12 takes entry
     * 912. Both reader and music must exist, which loadResources arranges.
     */
    public final void loadMusic()
    {
        try
        {
            for(int i = 0;i < 13;i++) 
            {
                // A missing entry makes readChunk return null, so data.length throws a
                // NullPointerException that the catch below takes; the loop ends there and later
                // slots get no loadData call.
                data = reader.readChunk(900 + i);   // Read chunk 900 + i into "data".
                music.loadData(i,data,  0,  data.length);
            }
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }
    }
    
    public final void playMusic(int track, int loopCount)
    {
        // While disabled, lastTrack and lastLoopCount keep their previous values.
        if(musicEnabled == false)                    // Don't proceed while disabled.
        {           
            return;                          // Return without any further processing.
        }
        
        try
        {
            // Both values are stored before play runs, so they hold the request even when play
            // throws.
            lastTrack = track;               
            lastLoopCount = loopCount;

            // Any exception from play, including a NullPointerException when loadResources has not
            // created the player, is printed and not passed on.
            music.play(lastTrack, lastLoopCount);
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }
    }
    
    public final void stopMusic()
    {
        try
        {
                    
            // A null player gives a NullPointerException here, which the catch prints.
            music.stop();
        }
        catch(Exception ex)
        {
            ex.printStackTrace();
        }
    }
    


    /**
     * This reads the same gameState as ensureImages, so it drops what that state loaded and must
     * run before gameState changes.
     */
    public final void unloadStage()
    {
        // States 7, 8, 9 and 13 share unloadCommonImages. Any other state only triggers the
        // collection.
        switch(owner.gameState) 
        {
            case 1:
                unloadStageOne();
                break;

            case 2:
                unloadStageTwo();
                break;

            case 7:
            case 8:
            case 9:
            case 13:
                unloadCommonImages();
                break;

            default:
                break;
        }

        // The collection runs for every state, including those that dropped nothing.
        System.gc();
    }
    
    /**
     * ensureStageOne reloads 140, 141 and 134 but not 113 or 114.
     */
    private void unloadStageOne()
    {
        unloadImage(113);
        unloadImage(114);        
        unloadImage(140);
        unloadImage(141);
        unloadImage(134);        
    }
    
    /**
     * These are the ids of the group guarded by 212 in ensureStageTwo, so that group is rebuilt on
     * the next stage-two load; the groups guarded by 138 and 218 stay loaded. Repeated ids only
     * null an already null slot.
     */
    private void unloadStageTwo()
    {
        unloadImage(232); 
        unloadImage(189);         

        unloadImage(212);
        unloadImage(213);
        unloadImage(214);        
        unloadImage(251);
        unloadImage(252);
        unloadImage(253);

        unloadImage(254);        
        unloadImage(252);
        unloadImage(254);        
        unloadImage(256);
        unloadImage(258);

        unloadImage(249);
    }
    
    /**
     * Clearing a group's guard id is what makes ensureStageEight and ensureStageNine rebuild it:
     * 284 is cleared here, so the whole robot group, including 270 to 277, is force-loaded again.
     * Ids 183, 184, 195, 196, 220, 223 to 226, 233, 234, 270 to 277, 287 to 290 and 303 to 306 are
     * not dropped here and stay in memory.
     */
    public final void unloadCommonImages()
    {
        unloadImage(262); 
        unloadImage(263);
        unloadImage(208);        
        unloadImage(209);
        unloadImage(268);
        unloadImage(269);
        unloadImage(266); 
        unloadImage(267);
        unloadImage(187);         
        unloadImage(188);
        unloadImage(294);
        unloadImage(295);
        unloadImage(296);        
        unloadImage(291);
        unloadImage(292);
        unloadImage(293);        
        unloadImage(297);
        unloadImage(298);
        unloadImage(299);        
        unloadImage(300);
        unloadImage(301);
        unloadImage(302);        
        unloadImage(307);
        unloadImage(308);
        unloadImage(309);        
        unloadImage(310);
        unloadImage(311);
        unloadImage(312);        
        unloadImage(313);
        unloadImage(314);
        unloadImage(315);        
        unloadImage(316);
        unloadImage(317);
        unloadImage(318);        
        unloadImage(319);
        unloadImage(320);
        unloadImage(321);        
        unloadImage(322);
        unloadImage(265); 
        unloadImage(207);
        unloadImage(173);         
        unloadImage(174);
        unloadImage(175);        
        unloadImage(176);
        unloadImage(177);        
        unloadImage(178);
        unloadImage(179);        
        unloadImage(180);
        unloadImage(181);        
        unloadImage(182);
        unloadImage(163);        
        unloadImage(164);
        unloadImage(165);        
        unloadImage(166);
        unloadImage(167);        
        unloadImage(168);
        unloadImage(169);        
        unloadImage(170);
        unloadImage(171);        
        unloadImage(172);
        unloadImage(153);        
        unloadImage(154);
        unloadImage(155);        
        unloadImage(156);
        unloadImage(157);        
        unloadImage(158);
        unloadImage(159);        
        unloadImage(160);
        unloadImage(161);        
        unloadImage(162);
        unloadImage(143);        
        unloadImage(144);
        unloadImage(145);        
        unloadImage(146);
        unloadImage(147);        
        unloadImage(148);
        unloadImage(149);        
        unloadImage(150);
        unloadImage(151);        
        unloadImage(152); 
        unloadImage(252);
        unloadImage(254);
        unloadImage(256);
        unloadImage(258);        
        unloadImage(330);
        unloadImage(331);        
        unloadImage(39);
        unloadImage(53);
        unloadImage(42);
        unloadImage(33);
        unloadImage(43);
        unloadImage(44);
        unloadImage(45);

        unloadImage(247);
        unloadImage(248);
        unloadImage(249);
        unloadImage(250);
        
        unloadImage(253);
        unloadImage(255);
        unloadImage(257);         
        unloadImage(259);        
        unloadImage(260);   
        unloadImage(261);          
        unloadImage(264);

 
        unloadImage(48);
        unloadImage(49);
        unloadImage(46);         
        unloadImage(47);         

        unloadImage(323);
        unloadImage(324);
        unloadImage(325); 
        unloadImage(326);
        unloadImage(327);
        unloadImage(328); 
        unloadImage(329);
        unloadImage(27);        
        unloadImage(284);
        unloadImage(285);
        unloadImage(197);        
        unloadImage(199);        
        unloadImage(201);
        unloadImage(203);        
        unloadImage(210);
        unloadImage(211);        
        unloadImage(221);
        unloadImage(32);        
        unloadImage(40);
        unloadImage(89);        
        unloadImage(90);
        unloadImage(54);        
        unloadImage(40);
        unloadImage(56);        
        unloadImage(57);
        unloadImage(51);        
        unloadImage(60);
        unloadImage(90);        
        unloadImage(56);
        unloadImage(57);        
        unloadImage(61);
        unloadImage(62);        
    }
    
    // Drops the owner's reference to the image at the given index.
    private void unloadImage(int id)
    {
        // The id must be below the length of owner.images, or an ArrayIndexOutOfBoundsException
        // escapes, since there is no catch here.
        owner.images[id] = null;
    }

    

    // Loads the images needed by the current game state that are not loaded yet.
    public final void ensureImages()
    {
    	// States 8 and 13 share a loader; every state without a case, 7 included, loads nothing.
    	switch(owner.gameState)
        {
            case 1:
                ensureStageOne();
                return;

            case 2:
                ensureStageTwo();
                return;

            case 8:
            case 13:
                ensureStageEight();
                return;

            case 9:
                ensureStageNine();
                return;
            
            default:
                return;
        }
    }

    private void ensureStageOne()
    {
        // 141 guards the group; if 140 or 134 alone is cleared, this does not reload them.
        if (owner.images[141] == null)
        {
            forceLoadImage(140);
            forceLoadImage(141);
            forceLoadImage(134);
        }
    }

    private void ensureStageTwo()
    {
        // 138 guards five images that unloadStageTwo never drops, so normally they load only once.
        if (owner.images[138] == null)
        {
            forceLoadImage(138);
            forceLoadImage(139);

            forceLoadImage(102);

            forceLoadImage(129);
            forceLoadImage(128);
        }

        // The test on 212 covers the set that unloadStageTwo drops.
        if (owner.images[212] == null)
        {
            forceLoadImage(232);            
            forceLoadImage(189);              

            forceLoadImage(212);
            forceLoadImage(213);
            forceLoadImage(214);            
            forceLoadImage(251);
            forceLoadImage(252);
            forceLoadImage(253);

            forceLoadImage(254);            
            forceLoadImage(252);
            forceLoadImage(254);            
            forceLoadImage(256);
            forceLoadImage(258);

            forceLoadImage(249);
        }
        
        // 218 is loaded first so a failed load of the guard leaves it null and the whole group is
        // retried on the next call.
        if (owner.images[218] == null)
        {
            forceLoadImage(218);
            forceLoadImage(217);
            forceLoadImage(219);
            forceLoadImage(215);
            forceLoadImage(216);
        }
    }
    
    private void ensureStageEight()
    {      
        // 265 and 207 are forced together; if only 207 is cleared, the guard still holds 265 and
        // 207 is not reloaded.
        if (owner.images[265] == null)       
        { 
            forceLoadImage(265);
            forceLoadImage(207);       
        } 
        
        // The guard is 154 rather than 153, but each loadImageFile call skips a slot that is
        // already filled, so a partly loaded digit set is completed without loading any file
        // twice.
        if (owner.images[154] == null)       
        {      
            loadImageFile(153, "/num_t00.png");
            loadImageFile(154, "/num_t01.png");            
            loadImageFile(155, "/num_t02.png");
            loadImageFile(156, "/num_t03.png");            
            loadImageFile(157, "/num_t04.png");            
            loadImageFile(158, "/num_t05.png");            
            loadImageFile(159, "/num_t06.png");            
            loadImageFile(160, "/num_t07.png");            
            loadImageFile(161, "/num_t08.png");            
            loadImageFile(162, "/num_t09.png");             
        } 
        
        if (owner.images[143] == null)       
        {            
            loadImageFile(143, "/num_s00.png");            
            loadImageFile(144, "/num_s01.png");            
            loadImageFile(145, "/num_s02.png");            
            loadImageFile(146, "/num_s03.png");            
            loadImageFile(147, "/num_s04.png");            
            loadImageFile(148, "/num_s05.png");            
            loadImageFile(149, "/num_s06.png");            
            loadImageFile(150, "/num_s07.png");            
            loadImageFile(151, "/num_s08.png");            
            loadImageFile(152, "/num_s09.png");
        } 
        
        // forceLoadImage decodes all four again once 252 is null, even if 254, 256 or 258 are
        // still present.
        if (owner.images[252] == null)
        {
            forceLoadImage(252);
            forceLoadImage(254);
            forceLoadImage(256);
            forceLoadImage(258);
        } 
        
        if (owner.images[262] == null)
        {
            forceLoadImage(262);
            forceLoadImage(263);
            forceLoadImage(208);
            forceLoadImage(209);
        } 
        
        if (owner.images[187] == null)
        {
            forceLoadImage(187);
            forceLoadImage(188);
        }
        
        if (owner.images[294] == null)
        {
            loadImageFile(294, "/z_son_idle01.png");
            loadImageFile(295, "/z_son_idle02.png"); 
            loadImageFile(296, "/z_son_idle03.png");            
        } 
        
        // The guard 309 sits in the middle of the group, so clearing only 291 or 322 does not
        // trigger a reload.
        if (owner.images[309] == null)
        {            
            loadImageFile(291, "/z_son_failed_a01.png");
            loadImageFile(292, "/z_son_failed_a02.png"); 
            loadImageFile(293, "/z_son_failed_a03.png");            
            loadImageFile(297, "/z_son_jump_01.png");
            loadImageFile(298, "/z_son_jump_02.png"); 
            loadImageFile(299, "/z_son_jump_03.png");            

            loadImageFile(300, "/z_son_jump_04.png");
            loadImageFile(301, "/z_son_jump_05.png"); 
            loadImageFile(302, "/z_son_jump_06.png");            
            loadImageFile(307, "/z_son_otl_a01.png");
            loadImageFile(308, "/z_son_otl_a02.png"); 
            loadImageFile(309, "/z_son_run_a01.png");            

            loadImageFile(310, "/z_son_run_a02.png");
            loadImageFile(311, "/z_son_run_a03.png"); 
            loadImageFile(312, "/z_son_run_a04.png");            
            loadImageFile(313, "/z_son_run_a05.png"); 
            loadImageFile(314, "/z_son_run_a06.png");         

            loadImageFile(315, "/z_son_run_b01.png"); 
            loadImageFile(316, "/z_son_run_b02.png");            
            loadImageFile(317, "/z_son_run_c01.png");
            loadImageFile(318, "/z_son_run_c02.png"); 
            loadImageFile(319, "/z_son_run_c03.png");            

            loadImageFile(320, "/z_son_run_c04.png");
            loadImageFile(321, "/z_son_run_c05.png"); 
            loadImageFile(322, "/z_son_run_c06.png");  
        }
        
        // loadImage skips filled slots, and unloadCommonImages never clears 223, so after the
        // first load this group stays in memory.
        if (owner.images[223] == null)       
        {             
            loadImage(223);
            loadImage(224);
            loadImage(225);
            loadImage(226);

            loadImage(234);
            loadImage(233);
        }
        
        if (owner.images[268] == null)       
        {             
            loadImage(268);
            loadImage(269);
            loadImage(266);
            loadImage(267);
        }
    }
    
    private void ensureStageNine()
    {      
        // The same groups as ensureStageEight are loaded here, without the one guarded by 223,
        // followed by the stage-nine scenery groups and the images picked by scene.
        if (owner.images[265] == null)       
        { 
            forceLoadImage(265);
            forceLoadImage(207);       
        } 
        
        if (owner.images[154] == null)       
        {      
            loadImageFile(153, "/num_t00.png");
            loadImageFile(154, "/num_t01.png");            
            loadImageFile(155, "/num_t02.png");

            loadImageFile(156, "/num_t03.png");            
            loadImageFile(157, "/num_t04.png");            
            loadImageFile(158, "/num_t05.png");            
            loadImageFile(159, "/num_t06.png");            
            loadImageFile(160, "/num_t07.png");            
            loadImageFile(161, "/num_t08.png");            
            loadImageFile(162, "/num_t09.png");             
        } 
        
        if (owner.images[143] == null)       
        {            
            loadImageFile(143, "/num_s00.png");            
            loadImageFile(144, "/num_s01.png");            
            loadImageFile(145, "/num_s02.png");            
            loadImageFile(146, "/num_s03.png");            
            loadImageFile(147, "/num_s04.png");            
            loadImageFile(148, "/num_s05.png");            
            loadImageFile(149, "/num_s06.png");            
            loadImageFile(150, "/num_s07.png");            
            loadImageFile(151, "/num_s08.png");            
            loadImageFile(152, "/num_s09.png");
        } 
        
        if (owner.images[252] == null)
        {
            forceLoadImage(252);
            forceLoadImage(254);
            forceLoadImage(256);
            forceLoadImage(258);
        }

        if (owner.images[330] == null)
        {
            forceLoadImage(330);
            forceLoadImage(331);
        } 
        
        if (owner.images[262] == null)
        {
            forceLoadImage(262);
            forceLoadImage(263);
            forceLoadImage(208);
            forceLoadImage(209);
        } 
        
        if (owner.images[187] == null)
        {
            forceLoadImage(187);
            forceLoadImage(188);
        }
        
        if (owner.images[294] == null)
        {
            loadImageFile(294, "/z_son_idle01.png");
            loadImageFile(295, "/z_son_idle02.png"); 
            loadImageFile(296, "/z_son_idle03.png");            
        } 
        
        if (owner.images[309] == null)
        {            
            loadImageFile(291, "/z_son_failed_a01.png");
            loadImageFile(292, "/z_son_failed_a02.png"); 
            loadImageFile(293, "/z_son_failed_a03.png");            
            loadImageFile(297, "/z_son_jump_01.png");
            loadImageFile(298, "/z_son_jump_02.png"); 
            loadImageFile(299, "/z_son_jump_03.png");            

            loadImageFile(300, "/z_son_jump_04.png");
            loadImageFile(301, "/z_son_jump_05.png"); 
            loadImageFile(302, "/z_son_jump_06.png");            
            loadImageFile(307, "/z_son_otl_a01.png");
            loadImageFile(308, "/z_son_otl_a02.png"); 
            loadImageFile(309, "/z_son_run_a01.png");            

            loadImageFile(310, "/z_son_run_a02.png");
            loadImageFile(311, "/z_son_run_a03.png"); 
            loadImageFile(312, "/z_son_run_a04.png");            
            loadImageFile(313, "/z_son_run_a05.png"); 
            loadImageFile(314, "/z_son_run_a06.png");         

            loadImageFile(315, "/z_son_run_b01.png"); 
            loadImageFile(316, "/z_son_run_b02.png");            
            loadImageFile(317, "/z_son_run_c01.png");
            loadImageFile(318, "/z_son_run_c02.png"); 
            loadImageFile(319, "/z_son_run_c03.png");            

            loadImageFile(320, "/z_son_run_c04.png");
            loadImageFile(321, "/z_son_run_c05.png"); 
            loadImageFile(322, "/z_son_run_c06.png");  
        }
        
        if (owner.images[268] == null)       
        {             
            loadImage(268);
            loadImage(269);
            loadImage(266);
            loadImage(267);
        }
        
        // 249 is the guard although 247 is loaded first; unloadCommonImages clears all four, so
        // the group is rebuilt together.
        if (owner.images[249] == null)
        {
            forceLoadImage(247);
            
            forceLoadImage(248);                
            
            forceLoadImage(249);
            forceLoadImage(250);
        }
        
        if (owner.images[253] == null)
        {
            forceLoadImage(253);
        }

        if (owner.images[255] == null)
        {
            forceLoadImage(255);

            forceLoadImage(257);
            forceLoadImage(259);
            forceLoadImage(260);
            forceLoadImage(261);
        }
        
        // If 33 fails to load, the next call retries the group: the file loads skip filled slots,
        // but 264 is decoded again by forceLoadImage.
        if (owner.images[33] == null)       
        {
            loadImageFile(39, "/bg01_ground.png");
            loadImageFile(42, "/bg01_obj05.png");

            loadImageFile(53, "/bg04_ground02.png");            
            loadImageFile(33, "/bg01_board.png");

            loadImageFile(43, "/bg01_signpost.png");            
            loadImageFile(44, "/bg01_signpost_00.png");            

            loadImageFile(45, "/bg01_signpost_01.png");            

            forceLoadImage(264);
        } 
        
        // 183 and 184 are not cleared by unloadCommonImages, so once loaded this group is not
        // loaded again.
        if (owner.images[183] == null)       
        { 
        	forceLoadImage(183);
        	forceLoadImage(184);
        }
        
        if (owner.images[48] == null)       
        {      
        	loadImageFile(48, "/bg01_water01.png");            

        	loadImageFile(49, "/bg01_water02.png");            

        	loadImageFile(46, "/bg01_water_rope02.png");            

        	loadImageFile(47, "/bg01_water_rope03.png");            

        	forceLoadImage(323);
        	forceLoadImage(324);        	
        	forceLoadImage(325);
        	
        	forceLoadImage(326);
        	forceLoadImage(327);
        	forceLoadImage(328); 
        	
        	forceLoadImage(329);
        }
        
        // Only 27 is cleared by unloadCommonImages; the reload then force-decodes 195, 196 and 220
        // again although they were never dropped.
        if (owner.images[27] == null)       
        {      
            loadImageFile(27, "/bg_vacuum00_a06.png");            

            forceLoadImage(195);
            forceLoadImage(196);
            forceLoadImage(220);
        }
        
        // All four are cleared together by unloadCommonImages, so the guard and its group stay in
        // step.
        if (owner.images[197] == null)       
        {      
            forceLoadImage(197);
            forceLoadImage(199);
            forceLoadImage(201);
            forceLoadImage(203);
        }

        // The robot event: the motorbike, the robots and the runner's dodge and fall.
        if (owner.images[284] == null)
        {
            forceLoadImage(284);
            forceLoadImage(285);

            forceLoadImage(270);
            forceLoadImage(271);
            forceLoadImage(272);
            forceLoadImage(273);
            forceLoadImage(274);
            forceLoadImage(275);
            forceLoadImage(276);
            forceLoadImage(277);

            forceLoadImage(303);
            forceLoadImage(304);
            forceLoadImage(305);
            forceLoadImage(306);
            forceLoadImage(287);
            forceLoadImage(288);
            forceLoadImage(289);
            forceLoadImage(290);
        }
        
        int scene = 0;     // Отвечает за изображение бэка, на большинство случаев.
        
        // Picks the levelScenes entry by sceneIndex in the none mode and by courseRow in mode
        // practiceMode. In any other mode scene stays 0.
        if(owner.currentMode == owner.storyMode) 
        {         
            scene = owner.levelScenes[owner.sceneIndex];         
        } 
        else 
        {
        	if(owner.currentMode == owner.practiceMode) 
            {         
        		scene = owner.levelScenes[owner.courseRow];         
            } 
        }
        
        // Example: in storyMode with sceneIndex 3 and levelScenes[3] equal to 2, scene is 2 and
        // images 51, 56 and 57 are loaded; with scene 0 or 1, image 40 is loaded instead.
        switch(scene) 
        {
            case 0:
            {
                if (owner.images[40] == null)
                {
                    loadImageFile(40, "/bg01_obj01.png");
                }
                // 56 guards both bird frames, so 57 alone being null does not reload it.
                if (owner.images[56] == null)
                {
                    loadImageFile(56, "/bird_1.png");
                    loadImageFile(57, "/bird_2.png");
                }

                return;
            }

            // Scene 1 loads the same images as scene 0.
            case 1:
                if (owner.images[40] == null)
                {
                    loadImageFile(40, "/bg01_obj01.png");
                }
                if (owner.images[56] == null)
                {
                    loadImageFile(56, "/bird_1.png");
                    loadImageFile(57, "/bird_2.png");
                }

                return;

            // Scene 2 uses image 51 in place of 40, with the same bird frames.
            case 2:
                if (owner.images[51] == null)
                {
                    loadImageFile(51, "/bg03_obj01.png");
                }
                if (owner.images[56] == null)
                {
                    loadImageFile(56, "/bird_1.png");
                    loadImageFile(57, "/bird_2.png");
                }
                return;

            // Any other scene value loads no scene-specific images.
            default:
                return;
        }
    }
    
    /**
     * A filled slot is left alone. A missing entry makes createImage return null, so the slot
     * stays null and a later guard test retries the load.
     */
    private void loadImage(int id)
    {
        try
        {
            if (owner.images[id] == null)
            {                                           
                // The image is built from the packed entry, which PackedResource wraps in a PNG
                // header and trailer before decoding.
                owner.images[id] = reader.createImage(id);
            }
        }                                         
        catch (Exception ex)
        {
            ex.printStackTrace();
        }
    }

    /**
     * The slot is overwritten even when it already holds an image, so the entry is decoded again
     * on every call. A missing entry stores null; an exception leaves the previous value in place.
     * The return value is whatever the slot holds afterwards.
     */
    private Image forceLoadImage(int id)
    {
        try
        {
            owner.images[id] = reader.createImage(id);
        }                                         
        catch (Exception ex)
        {
            ex.printStackTrace();
        }

        return owner.images[id];
    }    
    
    /**
     * The image comes from a standalone PNG resource rather than from the packed file, so it does
     * not need the reader and still works after releaseReader. A filled slot is kept, and on
     * failure the slot keeps its previous value, which is then returned.
     */
    private Image loadImageFile(int id, String file)
    {
        try
        {
            if (owner.images[id] == null)
            {                                           
                owner.images[id] = Image.createImage(file);
            }
        }                                         
        catch (Exception ex)
        {
            ex.printStackTrace();
        }

        return owner.images[id];
    }
}
