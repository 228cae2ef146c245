/*
 * Builds the module for a config node. Type 0 gives a DataAdapterModule wired to the DataAdapter
 * held by this creator. Any other type gives a plain GenericModule.
 */
package com.youku.laifeng.cms;

import com.youku.arch.v2.ICreator;
import com.youku.arch.v2.IModule;
import com.youku.arch.v2.adapter.DataAdapter;
import com.youku.arch.v2.adapter.DataAdapterModule;
import com.youku.arch.v2.core.Config;
import com.youku.arch.v2.core.Node;
import com.youku.arch.v2.core.module.GenericModule;

public class LFChannelModuleCreator implements ICreator<IModule, Node> {


     /**
      * Stays null after the no-argument constructor, and is then passed as-is to each type-0
      * module.
      */
     public DataAdapter mDataAdapter;

     public LFChannelModuleCreator(){

     }

     public LFChannelModuleCreator(DataAdapter mDataAdapter){
         this.mDataAdapter = mDataAdapter;
     }



    @Override
    public IModule create(Config<Node> component) {
        IModule module ;
        // Only the exact type 0 gets the adapter; every other value falls through to
        // GenericModule.
        if(component.getType()==0) {
            module = new DataAdapterModule(component.getContext(), component.getData());
            ((DataAdapterModule) module).setDataAdapter(mDataAdapter);
        }else{
            module = new GenericModule(component.getContext(),component.getData());
        }
        return module;
    }
}
