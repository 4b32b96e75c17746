package com.privenex.office.texteditor.manager;

import com.privenex.office.texteditor.control.EditCtrl;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 
 * @brief	Command Manager
 * 		Undo/Redo 처리를 담당한다. <br> 
 *  	Command 객체를 Stack에 저장하거나 삭제함
 * 		- 한단어 입력(space키 입력 전까지 한단어로 인식)은 하나의 액션으로 처리된다.
 *  	- 한번의 액션은 1개로 인식(ex 한글영문입력,붙여넣기 등)
 */
public class CommandManager { 
	
	/**
	 * This is the most actions kept for undo, and the point at which action numbers wrap.
	 */
	private final static int STACK_COUNT = 10;

	private List<UndoCommand> currentStack;
	private List<UndoCommand> redoStack;
		
	private EditCtrl m_EditCtrl		= null;			// viewer
	
	/**
	 * bOneWord = true이면 다음 입력은 기존 command 와 합치지 않는다.
	 */
	private boolean m_bOneWord		= false;
	
	/**
	 * bOneAction = true이면 한액션 중이다.(여러번의 카운트가 1개로 처리)
	 */
	private boolean m_bOneAction	= false;	
	
	/**
	 * m_nCmdNum = 액션 카운트, 액션 시작(True)마다 카운트 증가, 최대 10개
	 */
	private int m_nCmdNum			= 0;		
	
	private boolean m_bOneActionAddCmd	= false;
	
	/**
	 * numStack holds one entry per action; several commands in currentStack can share that
	 * action's number.
	 */
	private List<Integer> numStack;
	
	/**
	 * Constructor
	 * @param editCtrl	EditCtrl view 객체
	 */
	public CommandManager(EditCtrl editCtrl) { 
		m_EditCtrl	= editCtrl;
		currentStack	= Collections.synchronizedList(new ArrayList<UndoCommand>());
		redoStack		= Collections.synchronizedList(new ArrayList<UndoCommand>());
		
		numStack		= Collections.synchronizedList(new ArrayList<Integer>());
	}
	
	/**
	 * Stack 해제
	 */
	public void clearCommand() { 
		redoStack.clear();
		currentStack.clear();
		numStack.clear();			// undo count 배열
		m_nCmdNum	= 0;
	}
	
	/** 
	 * 마지막 command 의 끝 nLen 글자를 strText 로 바꿔 업데이트 해준다.<br>
	 * Stack count 가 0 아닐때만 수행.
	 *  
	 * @param nBlock	block 정보
	 * @param strText	추가된 문자(removed 된 문자)
	 * @param nStart	추가된 문자(or removed 된)의 시작 offset
	 * @param nLen		추가된 문자(or removed 된)의 길이
	 * @param bInsert	insert : true, delete : false
	 */
	public void replaceCommand(int nBlock, String strText, int nStart, int nLen, boolean bInsert) { 
		if(currentStackLength() != 0) {
			UndoCommand lastCmd = currentStack.get(currentStackLength() -1);
			if(	(nBlock == lastCmd.getBlock()) && 
				(nStart >= lastCmd.getStart()) && 
				(nLen <= lastCmd.getLength()) && 
				(bInsert == lastCmd.isInsert())	) {	// 마지막 command 와 같은 종류면 텍스트 업데이트
				String str = lastCmd.getText();
				// Keeps the first length - nLen characters and appends strText. For example,
				// "hello" with nLen 2 and "p!" becomes "help!". The stored length is not changed.
				str = str.substring(0, lastCmd.getLength() - nLen);
				str += strText;
				lastCmd.setText(str);
			}
		}
	}
	
	/**
	 * 수행된 명령을 Command 객체로 만들어 stack 에 넣는다.
	 * @param nBlock	block 정보
	 * @param strText	추가된 문자(removed 된 문자)
	 * @param nStart	추가된 문자(or removed 된)의 시작 offset
	 * @param nLen		추가된 문자(or removed 된)의 길이
	 * @param bInsert	insert : true, delete : false
	 * 
	 * <br> { Stack. count 조건 및 1 작업은 하나의 액션으로 처리하기 위한 조건 구분문 }
	 * 		- 스택이 0일때 최대 카운트에 도달했으면 clear
	 * 		- 스택이 0이거나 m_bOneWord 면 기존 command 와 합치지 않는다.
	 * 		- space 나 return 입력 시 현재 액션이 끝났다고 판단.
	 * 		- m_bOneAction 경우는 카운트를 올리지 않는다.
	 * 			m_bOneActionAddCmd : True 이면 한 액션 중에 command 가 추가되었음
	 * 		- 수행된 동작 회수 count 을 증가시킨다. (max 10)
	 * 		- 동작된 command 를 스택에 저장
	 * 		- redo 스택은 clear 한다. 새로운 명령이 수행되었으므로
	 * 		Sum-up. 단어 입력 중일 때는 같은 커맨드 객체를 사용한다는 의미이다. 
	 * 			글자수(length) 가 증가되며, text 필드는 계속 업데이트 된다.
	 */
	public void addCommand(int nBlock, String strText, int nStart, int nLen, boolean bInsert) { 
		
		// Undo does not shrink numStack, so a full count with an empty undo stack resets all
		// counters and also drops redo history.
		if(currentStackLength() == 0 && numStack.size() == STACK_COUNT) {
			clearCommand();
		}
		
		// Short-circuit order matters: checkOneWord reads the last command and needs a non-empty
		// stack. When it returns true, the text is already merged.
		if(currentStackLength() == 0 || m_bOneWord || !checkOneWord(nBlock, strText, nStart, nLen, bInsert)) {
			// 한 액션 중이면 카운트를 올리지 않고 command 추가 여부만 기록
			if(m_bOneAction) {
				m_bOneActionAddCmd = true;
			} else {
				addNumStack();
			}

			m_bOneWord = false;
			redoStack.clear();
			// The drop in free heap across the constructor gives an estimate of the command's
			// size. Oldest actions are evicted while that estimate exceeds the remaining free
			// memory. If a collection raises free memory, the estimate goes negative and nothing
			// is evicted.
			long freeHeapMem = Runtime.getRuntime().freeMemory();
			
			UndoCommand command = new UndoCommand(m_EditCtrl, nBlock, strText, nStart, nLen, bInsert, m_nCmdNum);

			long nMemSize = freeHeapMem - Runtime.getRuntime().freeMemory();
			
			// 메모리가 부족하면 오래된 command 부터 제거
			while(nMemSize > Runtime.getRuntime().freeMemory()) {
				if (currentStackLength() == 0 ) {
					break;
				}
				removeFirstStack();
			}
			currentStack.add(command);
			
			// Once more than STACK_COUNT actions are held, the whole oldest action is dropped.
			if(numStack.size() > STACK_COUNT) {
				removeFirstStack();
			}
		}
		
	}
	
	/**
	 * Requires a non-empty currentStack. It removes every leading command carrying the first
	 * command's number, then that action's count entry.
	 */
	private void removeFirstStack() {
		int nNum = currentStack.get(0).getNum();
		while(currentStackLength() > 0 && nNum == currentStack.get(0).getNum()) {
			currentStack.remove(0);
		}
		numStack.remove(0);
	}
	
	/**
	 * 기존 command 에 넣을 수 있는지 검사
	 * @param nBlock	block 정보
	 * @param strText	추가된 문자(removed 된 문자)
	 * @param nStart	추가된 문자(or removed 된)의 시작 offset
	 * @param nLen		추가된 문자(or removed 된)의 길이
	 * @param bInsert	insert : true, delete : false
	 * @return			기존 커맨드에 포함될 수 있으면 true, 아니면 false 를 넘김
	 */
	private boolean checkOneWord(int nBlock, String strText, int nStart, int nLen, boolean bInsert) { 
		
		boolean bMerged = false;
		
		UndoCommand lastCmd = currentStack.get(currentStackLength() - 1);
		// 새로 추가되는 텍스트 합침 // pos 도 갱신해줌.
		String strLastTxt = lastCmd.getText();
		
		if(lastCmd.isInsert() == bInsert && lastCmd.getBlock() == nBlock) {
			if(bInsert) {							
				// Requires non-empty text. A space or newline followed by non-whitespace starts a
				// new command, so undo works word by word.
				String strFirstChar = strLastTxt.substring(0, 1);
				if((strFirstChar.compareTo(" ") == 0 ||
					strFirstChar.compareTo("\n") == 0) &&
					strText.compareTo(" ")	!= 0 &&
					strText.compareTo("\n")	!= 0) {
					// 수행할 수 없음.
				} else if(nStart + nLen == lastCmd.getStart()) {	// 삽입 중이면
					lastCmd.setStart(nStart); 						// 새로 들어온 텍스트의 시작위치로 pos 업데이트
					strLastTxt = strText + strLastTxt;				// 새로운 텍스트 추가
					lastCmd.setText(strLastTxt);
					bMerged = true;
				}
			} else { // 삭제 중이면  
				String strLastChar = strLastTxt.substring(strLastTxt.length() - 1);
				if((strLastChar.compareTo(" ") == 0 ||
					strLastChar.compareTo("\n") == 0) &&
					strText.compareTo(" ")	!= 0 &&
					strText.compareTo("\n")	!= 0) {
					// 수행할 수 없음.
				} else if(lastCmd.getStart() + lastCmd.getLength() == nStart) {	// 기존마지막 인덱스와 지금 들어온 시작 인덱스가 같음
					strLastTxt = strLastTxt + strText;
					lastCmd.setText(strLastTxt);
					bMerged = true;
				}
			}
			
			if(bMerged) {
				lastCmd.setLength(lastCmd.getLength() + nLen);
			}
		}
		return bMerged;
	}
	
	/**
	 * Current stack 갯수
	 * @return 갯수
	 */
	public int currentStackLength() { 
		
		int length = currentStack.toArray().length;
		return length;
	}
	
	/**
	 * Undo 수행 - 마지막 액션 카운트에 해당하는 command 들을 모두 되돌린다.
	 * @return	커서 위치값
	 */
	public int undo() { 
		int nPos = -1;
		int length = currentStackLength(); 
		if (length > 0) {
			int nNum = currentStack.get(length - 1).getNum();	// 마지막 액션의 카운트 저장
			
			// Every command of the newest action is executed, newest first. On -1 the loop stops,
			// the failing command stays in place, and -1 is returned.
			while (length > 0 && nNum == currentStack.get(length - 1).getNum()) {	// 마지막 액션의 카운트와 같을 때
				UndoCommand command = currentStack.get(length - 1);	// 마지막 것을 가져옴
				
				nPos = command.execute();	// 하나의 command 객체(스택배열 요소)를 처리 후 pos 값을 반환		-1 일 때 에러
				
				if(nPos == -1) {
					break;
				}
				
				currentStack.remove(length - 1);	// 수행된 커맨드 객체를 스택에서 날린다.
				// The flag is flipped so the same command replays as the inverse operation from
				// the redo stack.
				command.setInsert(!command.isInsert());	// 현재 객체의 인서트/딜리터 플래그 바꿈. T->F / F->T 

				redoStack.add(command);	// 다시 redo 스택으로 넣음
				length = currentStackLength();
			}
		}
		return nPos;
	}
	
	/**
	 * ReDo stack 에 요소가 남았는지 검사한다.
	 * @return (T) 남았다.
	 */
	public boolean hasMoreRedo() { 
		return redoStack.toArray().length > 0;
	}
	
	/**
	 * UnDo stack 에 요소가 남았나 검사 
	 * @return (T) 남음.
	 */
	public boolean hasMoreUndo() { 
		return currentStack.toArray().length > 0;
	}
	
	/**
	 * Redo
	 * @return	execute 후 pos 값, 실패 시 -1
	 */
	public int redo() { 
		int nPos = -1;
		int length = redoStack.toArray().length;
		if (length != 0) {
			int nNum = redoStack.get(length - 1).getNum();	// 마지막 액션의 카운트 저장
			
			while (length > 0 && nNum == redoStack.get(length - 1).getNum()) {
				UndoCommand command = redoStack.get(length - 1);	// 마지막 것을 가져옴
				
				nPos = command.execute();
				
				if(nPos == -1) {
					break;
				}
				
				redoStack.remove(length - 1);
				command.setInsert(!command.isInsert());
				currentStack.add(command);
				length = redoStack.toArray().length;
			}
		}
		return nPos;
	}
	
	/**
	 * set state oneword
	 * - 다음 addCommand 에서 기존 command 와 합치지 않고 새 command 를 만든다.
	 */
	public void setOneWord() { 
		m_bOneWord		= true;
	}
	
	/**
	 * set state oneaction
	 * - 한 액션 안에서 동일 카운트로 처리되기 위해 조건 처리한다.
	 * @param bOneAction	start(T)/end(F) 
	 * 		   {{ T : m_nCmdNum 카운트를 넣어서(10카운트), 이 액션은 하나로 처리됨!
	 *  		- end 시 : 추가된 command 가 없으면 넣었던 카운트를 취소 }}
	 */
	public void setOneAction(boolean bOneAction) { 
		m_bOneAction = bOneAction;
		if( m_bOneAction ) {	// startAction 시점
			// 한액션 시작 시(새로운 조건시작) m_nCmdNum(스택 컴포넌트 갯수와는 다름)
			addNumStack();
			m_bOneActionAddCmd = false;
		} else {	// endAction 시점
			// Must follow a matching start call. A start with no added command takes back its
			// reserved count entry.
			if( !m_bOneActionAddCmd ) {	// 액션 중에 추가된 command 객체가 없으면
				numStack.remove(numStack.size() - 1);	// 할당했던 카운트 취소 
				m_nCmdNum--;	// 현재 작업 카운트 원래대로
			}
		}
	}
	
	private void addNumStack() {
		m_nCmdNum++;
		numStack.add( m_nCmdNum );
		// For example, at 9 this records 10 and resets the counter to 0, so the next call records
		// 1.
		if(m_nCmdNum >= STACK_COUNT) {
			m_nCmdNum = 0;
		}
	}
}
